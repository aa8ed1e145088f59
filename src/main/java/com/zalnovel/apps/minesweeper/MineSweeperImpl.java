/*
 * Runs a minesweeper game on a SIZE by SIZE grid of image tiles inside a framework window, with
 * all game state kept in parallel arrays indexed [x][y]. newGame rebuilds everything: drawMap
 * allocates fresh arrays and tiles and wires their listeners, then randCases places mines into
 * those arrays, so that order matters. Clicks reveal cells and flood-fill from zero cells, while
 * the BACK key toggles a flag on the tile the pointer hovers, tracked through hoverX and hoverY. A
 * win or loss opens a popup, and touching the popup or any tile while it is shown clears the table
 * and starts again.
 */
package com.zalnovel.apps.minesweeper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apkwrap.ZalnovelAssetLoader;
import com.zalnovel.apps.R;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.support.ScreenDensityHelper;
import com.zalnovel.framework.ui.AndromiumFramework;
import com.zalnovel.framework.ui.WindowConfig;

class MineSweeperImpl extends AndromiumApi {
    /**
     * Default window width/height
     */
    private static final int WINDOW_WIDTH = 600, WINDOW_HEIGHT = 600;
    /**
     * Offset of the minesweeper grid
     */
    private static final int WIDTH_OFFSET = 0, HEIGHT_OFFSET = 0;
    /**
     * Minesweeper table client
     */
    private TableLayout table;
    /**
     * Every table row
     */
    private TableRow rows[];
    /**
     * The grid
     */
    private int values[][];
    /**
     * Shown and with/without mine
     */
    private boolean bombs[][], shown[][], flags[][];
    /**
     * Pictures
     */
    private ImageView img[][];
    /**
     * Chrono until ??? (never) 
     */
    private Chronometer chrono;
    /**
     * Host widget contained in a popup
     */
    private PopupWindow popup;
    /**
     * Host widget
     */
    private View mainView;

    /**
     * Context
     */
    private Context ctx;

    /**
     * Side of one square tile in pixels; drawMap and getParams compute it with the same formula,
     * so the window fits exactly SIZE tiles.
     */
    int cellWidths;
    int params[] = new int[]{ 0, 0, 0, 0 };

    /**
     * Mines left
     */
    private int mines = MineSweeperConst.MINES;
    /**
     * Column of the hovered tile. It starts at 0 while hoverY starts at -1, and FlagListener needs
     * both to be non-negative, so no tile counts as hovered until a hover enters one.
     */
    int hoverX;
    /**
     * Last hovered case
     */
    int hoverY = -1;
    /**
     * Result label of the latest popup, replaced each time endGame runs.
     */
    TextView text;

    /**
     * isClosed is set by onClose and cleared by initializeAndPopulateBody; endGame shows no popup
     * while it is set.
     */
    private boolean insideTable = false, isClosed = false;

    /**
     * Allow to reset the game when touched
     */
    View.OnTouchListener touch = new View.OnTouchListener() {
        // Event time of the last accepted touch; -1 lets the first touch through.
        long lastTouch = -1;
        @Override
        public synchronized boolean onTouch(View v, MotionEvent event) {
            long curTouch = event.getEventTime();
            // Touches under 500 ms after the last accepted one are ignored and do not move
            // lastTouch. Example: touches at 1000, 1300 and 1600 ms accept 1000 and 1600, since
            // 1300 is only 300 ms after 1000.
            if (curTouch - lastTouch >= 500) {
            	lastTouch = curTouch;
                // Acts only while a result popup is shown; the table is emptied before newGame
                // because drawMap adds fresh rows to it.
                if (show == 1) {
                    table.removeAllViews();
                    newGame();
                    popup.dismiss();
                    show = 0;
                }
            }
            // Returning false leaves the event to the tile, so its own touch handling, and the
            // click listener with it, still runs.
            return false;
        }
    };
    /**
     * 1 while a result popup is shown, 0 otherwise; endGame sets it only after showAtLocation
     * succeeds.
     */
    int show = 0;

    public MineSweeperImpl(Context context, Intent launchIntent, int androidWindowId) {
        super(context, launchIntent, androidWindowId);
    }

    @Override
    public void onClose() {
        isClosed = true;
        // A result popup still up goes with the app window.
        if (show == 1) {
            popup.dismiss();
            show = 0;
        }
    }

    @Override
    public int getAppBodyLayoutXml() {
        return R.layout.app_mine_sweeper;
    }

    @Override
    public void initializeAndPopulateBody(View appHostView) {
        // A reopened body may show a result popup again.
        isClosed = false;
        mainView = appHostView;
        ctx = context.getApplicationContext();
        table = mainView.findViewById(R.id.minesweeper_main_table);
        newGame();
    }

    /**
     * Draws the grid and calls randCases
     */
    private void newGame() {
    	// randCases counts mines down to zero, so the count must be reset before each new
    	// placement.
    	mines = MineSweeperConst.MINES;
    	// A fresh Chronometer, so time from the previous round is dropped.
    	chrono = new Chronometer();
        ctx = context.getApplicationContext();
        // drawMap must run first: it allocates the arrays randCases writes into.
        drawMap();
        randCases();
        chrono.start();
    }

    private void drawMap() {
		// Example: with a density adjustment of 1.0, 600 / 15 gives 40 px tiles; with 1.5, 900 /
		// 15 gives 60. The cast truncates any fraction.
		cellWidths = (int) (WINDOW_WIDTH * ScreenDensityHelper.getDisplayWidthDensityAdjustment(context) / MineSweeperConst.SIZE);
        // One shared LayoutParams for every tile, so all of them are cellWidths square.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(cellWidths, cellWidths);
        rows = new TableRow[MineSweeperConst.SIZE];

        img = new ImageView[MineSweeperConst.SIZE][MineSweeperConst.SIZE];
        // Fresh arrays make every cell start unshown, unflagged, mine-free and with a count of 0.
        shown = new boolean[MineSweeperConst.SIZE][MineSweeperConst.SIZE];
        bombs = new boolean[MineSweeperConst.SIZE][MineSweeperConst.SIZE];
        flags = new boolean[MineSweeperConst.SIZE][MineSweeperConst.SIZE];
        values = new int[MineSweeperConst.SIZE][MineSweeperConst.SIZE];
        // Rows go by y and tiles inside a row by x, so img[x][y] sits in column x of row y.
        for (int y = 0; y < MineSweeperConst.SIZE; y++) {
            rows[y] = new TableRow(ctx);
            for (int x = 0; x < MineSweeperConst.SIZE; x++) {
                img[x][y] = new ImageView(ctx);
                img[x][y].setLayoutParams(layoutParams);
                // -1 selects the covered-tile picture.
                img[x][y].setImageResource(getResource(-1));
               	// Each tile gets the shared reset listener plus a click listener and a hover
               	// listener bound to its own coordinates.
               	img[x][y].setOnTouchListener(touch);
               	img[x][y].setOnClickListener(new CaseListener(x,y));
                img[x][y].setOnHoverListener(new TileHoverListener(x, y));
                rows[y].addView(img[x][y]);
            }
            table.addView(rows[y]);
        }
        // The table must take focus, even in touch mode, to receive the key events FlagListener
        // handles.
        table.setFocusableInTouchMode(true);
        table.setOnKeyListener(new FlagListener());
        table.requestFocus();
    }

    public AndromiumFramework.StandOutLayoutParams getParams() {
		// Same formula as drawMap, so the window size matches the grid the body will draw.
		cellWidths = (int) (WINDOW_WIDTH * ScreenDensityHelper.getDisplayWidthDensityAdjustment(context) / MineSweeperConst.SIZE);
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Extra window size for the framework's decorations around the body: the top bar is as tall
        // as window_app_icon_height, and the frame is the content's 2dp margin plus the focused
        // border's padding on each side. Example: an xlarge screen at scale 1.0 adds 32 + 8 px
        // height and 8 px width.
        Rect border = new Rect();
        ZalnovelAssetLoader.getDrawable(context, SIO.drawable.border_focused_ninepatch).getPadding(border);
        int windowTopBarAdjustment = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_app_icon_height)
                + 2 * (int) (2 * scale) + border.top + border.bottom;
        int windowFrameAdjustment = 2 * (int) (2 * scale) + border.left + border.right;
        
        // Example: 40 px tiles and an 8 px frame give 15 × 40 + 8 = 608 px width; with a 40 px top
        // bar adjustment the height is 600 + 40 = 640.
        int appWidth = (cellWidths * MineSweeperConst.SIZE) + windowFrameAdjustment;
        int appHeight = (cellWidths * MineSweeperConst.SIZE) + windowTopBarAdjustment;

        // The cast requires context to be a MineSweeper, because StandOutLayoutParams is created
        // as an inner class through that instance.
        return ((MineSweeper) context).new StandOutLayoutParams(appId, appWidth, appHeight,
                AndromiumFramework.AUTO_POSITION, AndromiumFramework.AUTO_POSITION, 160, 160);
    }

	@Override
	public WindowConfig getWindowConfiguration() {
	    return new WindowConfig(WIDTH_OFFSET, HEIGHT_OFFSET, false);
	}
   
    /**
     * Puts the bombs randomly
     */
    private void randCases() {
        int randX, randY;
        // Loops until every mine is placed; a pick that already holds a mine is skipped without
        // decrementing, so the loop may take more than MINES rounds.
        while (mines > 0) {
            randX = (int) (Math.random() * MineSweeperConst.SIZE);
            randY = (int) (Math.random() * MineSweeperConst.SIZE);
            if (!bombs[randX][randY]) {
                // Adds one to each in-bounds cell of the 3×3 block centred on the new mine, the
                // mine's own cell included. Example: a mine at (0,0) raises only (0,0), (0,1),
                // (1,0) and (1,1).
                if (isIn(randX - 1, randY - 1))
                    values[randX - 1][randY - 1]++;
                if (isIn(randX - 1, randY))
                    values[randX - 1][randY]++;
                if (isIn(randX - 1, randY + 1))
                    values[randX - 1][randY + 1]++;
                if (isIn(randX, randY - 1))
                    values[randX][randY - 1]++;
                if (isIn(randX, randY))
                    values[randX][randY]++;
                if (isIn(randX, randY + 1))
                    values[randX][randY + 1]++;
                if (isIn(randX + 1, randY - 1))
                    values[randX + 1][randY - 1]++;
                if (isIn(randX + 1, randY))
                    values[randX + 1][randY]++;
                if (isIn(randX + 1, randY + 1))
                    values[randX + 1][randY + 1]++;

                bombs[randX][randY] = true;
                mines--;
            }
        }
    }
    
    /**
     * Show, recursively, all cases around a case
     * @param x Abscissa
     * @param y Ordinate
     */
    public void switchEmpty(int x, int y) {
        // Stops at the grid edge, at cells already shown and at mines; each call either marks a
        // new cell shown or returns, which bounds the recursion.
        if (isIn(x, y)) {
            if (!shown[x][y] && !bombs[x][y]) {
                shown[x][y] = true;
                if (values[x][y] > 0)
                    img[x][y].setImageResource(getResource(values[x][y]));
                else
                    img[x][y].setImageResource(getResource(0));
                // Only zero cells spread to their neighbours (the self call returns at once, as
                // the cell is now shown); a numbered cell is revealed but does not spread, so the
                // flood ends on a border of numbers.
                if (values[x][y] == 0) {
                    for (int r = -1; r <= 1; r++)
                        for (int c = -1; c <= 1; c++)
                            switchEmpty(x + r, y + c);
                }
            }
        }
    }

    /**
     * Check if a case is in the map
     * @param x Abscissa
     * @param y Ordinate
     * @return is the case on the map
     */
    private static boolean isIn(int x, int y) {
        return (x >= 0 && x < MineSweeperConst.SIZE && y >= 0 && y < MineSweeperConst.SIZE);
    }

    /**
     * Return the resource associated to a id
     * @param value Id respretsents a picture
     * @return corresponding picture id
     */
    private int getResource(int value) {
        // Maps a tile state to a drawable: -1 covered, 1 to 8 the neighbour counts, 9 flag, 10
        // explosion; 0 and any other value fall to the default and keep the empty picture.
        int resource = R.drawable.empty;
        switch (value) {
            case 1:
                resource = R.drawable.case1;
                break;
            case 2:
                resource = R.drawable.case2;
                break;
            case 3:
                resource = R.drawable.case3;
                break;
            case 4:
                resource = R.drawable.case4;
                break;
            case 5:
                resource = R.drawable.case5;
                break;
            case 6:
                resource = R.drawable.case6;
                break;
            case 7:
                resource = R.drawable.case7;
                break;
            case 8:
                resource = R.drawable.case8;
                break;
            case 9:
                resource = R.drawable.flag;
                break;
            case 10:
                resource = R.drawable.explosion;
                break;
            case -1:
                resource = R.drawable.case0;
                break;
            default:
                break;
        }
        return resource;
    }

    /**
     * Shows whether the user won or lost
     * @param win Has the user won
     */
    private void endGame(boolean win) {
        // Nothing is shown once the window has been closed.
        if (!isClosed) {
            text = new TextView(context.getApplicationContext());
            LinearLayout list = new LinearLayout(context.getApplicationContext());
            list.setOrientation(LinearLayout.VERTICAL);
            if (win) {
                text.setText("You Win");
                text.setTextColor(Color.GREEN);
            } else {
                text.setText("You Lose");
                text.setTextColor(Color.RED);
            }
            list.setClickable(false);
            list.setFocusable(false);
            // Text size follows the window width: a 608 px wide window gives 608 / 20 = 30.
            text.setTextSize(window.getWidth() / 20);
            text.setGravity(Gravity.CENTER);

            // Touching the result text restarts just as the tile touch listener does, and returns
            // true so the touch goes no further.
            text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popup.dismiss();
                    table.removeAllViews();
                    newGame();
                    show = 0;
                    return true;
                }
            });
            text.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            list.addView(text);
            // If showAtLocation throws BadTokenException it is swallowed, and show stays 0, so
            // tile touches will not try to dismiss or restart.
            try {
                // The popup spans the window width and wraps its height; the last argument passes
                // focusable as false.
                popup = new PopupWindow(list, window.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                        false);
                list.setBackgroundColor(Color.rgb(48, 48, 48));
                popup.showAtLocation(table, Gravity.LEFT | Gravity.CENTER_VERTICAL, 2, 35);
                show = 1;
                popup.setOutsideTouchable(true);
            } catch (WindowManager.BadTokenException ex) {

            }
        }
    }

    /**
     * Known if a user has won
     * @return has won
     */
    private boolean hasWon() {
        // Counts revealed cells; mines are never marked shown, so reaching SIZE × SIZE − MINES
        // (225 − 50 = 175) means every safe cell is open. Flags do not count.
        int nb = 0;
        for (int i = 0; i < MineSweeperConst.SIZE; i++)
            for (int j = 0; j < MineSweeperConst.SIZE; j++)
                if (shown[i][j])
                    nb++;
        return (nb == MineSweeperConst.SIZE * MineSweeperConst.SIZE - MineSweeperConst.MINES);
    }

    /**
     * Records which tile the pointer is over, for FlagListener to flag with the BACK key.
     */
    private class TileHoverListener implements View.OnHoverListener {

        private int x, y;

        public TileHoverListener(int x, int y) {
            super();
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean onHover(View view, MotionEvent motionEvent) {
        	// Every tile locks on the same class object, so one tile's enter and another's exit
        	// update the hovered pair one at a time.
        	synchronized(TileHoverListener.class) {
	            switch (motionEvent.getAction()) {
	                case MotionEvent.ACTION_HOVER_ENTER:
	                    hoverX = x;
	                    hoverY = y;
	                    break;
	                case MotionEvent.ACTION_HOVER_EXIT:
	                    // An exit clears the pair only if this tile is still the recorded one, so
	                    // an exit from the old tile arriving after the next tile's enter keeps the
	                    // new position.
	                    if (hoverX == x && hoverY == y) {
	                        hoverX = hoverY = -1;
	                    } 
	                    break;
	            }
	            // false leaves the hover event to the tile's default handling.
	            return false;
        	}
        }
    }

    private class FlagListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // BACK is consumed on both press and release so it is not passed on; any other key
            // returns false.
            boolean consume = true;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    switch (keyEvent.getAction()) {
                        // Toggling happens on release only, once per press.
                        case KeyEvent.ACTION_UP:
                            // Needs a hovered tile that is still covered; revealed tiles cannot be
                            // flagged.
                            if (hoverY >= 0 && hoverX >= 0 && !shown[hoverX][hoverY]) {
                                if (flags[hoverX][hoverY]) {
                                    img[hoverX][hoverY].setImageResource(getResource(-1));
                                    flags[hoverX][hoverY] = false;
                                } else {
                                    // Same picture that getResource(9) returns.
                                    img[hoverX][hoverY].setImageResource(R.drawable.flag);
                                    flags[hoverX][hoverY] = true;
                                }
                                if (hasWon()) {
                                    endGame(true);
                                }
                            }
                            break;
                    }
                    break;
                default:
                    consume = false;
            }
            return consume;
        }
    }

    /**
     * Reveals its own tile when clicked.
     */
    private class CaseListener implements View.OnClickListener {
    	private int x, y;
    	
    	public CaseListener(int x, int y) {
    		this.x = x;
    		this.y = y;
    	}
		
		@Override
		public void onClick(View v) {
			// Flagged tiles ignore clicks until the flag is removed.
			if (!flags[x][y]) {
                if (!bombs[x][y]) {
                    // The picture is set here in both cases; for a zero cell shown is still false,
                    // so switchEmpty does not stop at this cell and opens the area around it.
                    img[x][y].setImageResource(getResource(values[x][y]));
                    if (values[x][y] == 0)
                        switchEmpty(x, y);
                    else
                        shown[x][y] = true;
                    flags[x][y] = false;

                    if (hasWon()) {
                        endGame(true);
                    }
                } else {
                    // 10 selects the explosion picture; the game ends as a loss without revealing
                    // the other mines.
                    img[x][y].setImageResource(getResource(10));
                    endGame(false);
                }
            }
		}
    }
}
