/*
 * Robolectric tests that start the MineSweeper service as the desktop would, then play its board
 * through the tile ImageViews in the service's window. The game's private arrays bombs, shown and
 * values are read by reflection and indexed [x][y], while the table holds one TableRow per y with
 * one cell per x, so tile() swaps the order. A tile's look is checked by the drawable resource id
 * it was created from: case0 for a covered tile, flag, explosion, or an entry of COUNTS for a
 * revealed one. Tiles are chosen by scanning the board with find(), and the expected flood area is
 * worked out again on its own by flood(). So the tests do not depend on where the mines fall.
 */
package com.zalnovel.apps.minesweeper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSweeperTest {
    /**
     * ID is sent as the "id" extra and is then used to fetch both the window and the game
     * instance.
     */
    private static final int ID = 7, SIZE = MineSweeperConst.SIZE;
    /**
     * Index n is the image for a revealed safe tile with n neighbouring mines, with index 0 the
     * empty image.
     */
    private static final int[] COUNTS = {R.drawable.empty, R.drawable.case1, R.drawable.case2, R.drawable.case3,
            R.drawable.case4, R.drawable.case5, R.drawable.case6, R.drawable.case7, R.drawable.case8};

    private MineSweeper service;
    private Window window;
    private MineSweeperImpl game;

    @Before
    public void startFromDesktop() {
        // Lets any Settings.canDrawOverlays check pass so the service can show its window.
        ShadowSettings.setCanDrawOverlays(true);
        service = start(MineSweeper.class, ID);
        window = service.getWindow(ID);
        game = (MineSweeperImpl) service.getAndromiumAppInstance(ID);
    }

    private static <T extends Service> T start(Class<T> cls, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id);
        // The main looper is run afterwards so the work the service posted, such as adding its
        // window, has finished.
        T service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idle();
        return service;
    }

    @Test
    public void opensANewGameInItsWindow() {
        assertTrue(windows().contains(window));
        TableLayout table = window.findViewById(R.id.minesweeper_main_table);
        assertEquals(SIZE, table.getChildCount());
        assertNewGame();
        // The window fits the board: the last tile shows whole, inside the window's body
        Rect shown = new Rect();
        ImageView last = tile(new int[]{SIZE - 1, SIZE - 1});
        assertTrue(last.getGlobalVisibleRect(shown));
        assertEquals(last.getWidth() + "x" + last.getHeight(), shown.width() + "x" + shown.height());
    }

    @Test
    public void revealShowsNumberFloodsEmptyAreaAndMineExplodes() {
        // A safe tile with at least one neighbouring mine, a safe tile with none, and a mine.
        int[] numbered = find(false, 1), empty = find(false, 0), mine = find(true, -1);
        tile(numbered).performClick();
        assertEquals(COUNTS[values()[numbered[0]][numbered[1]]], image(numbered[0], numbered[1]));

        // The flood reveals the empty area and its numbered border, nothing else
        boolean[][] expected = flood(empty[0], empty[1]);
        expected[numbered[0]][numbered[1]] = true;
        tile(empty).performClick();
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                assertEquals(expected[x][y], shown()[x][y]);
                // Tiles that are not revealed must still show the covered image case0.
                assertEquals(expected[x][y] ? COUNTS[values()[x][y]] : R.drawable.case0, image(x, y));
            }
        }
        // show stays 0 while no result is on screen; a reveal that floods does not end the game.
        assertEquals(0, game.show);

        tile(mine).performClick();
        assertEquals(R.drawable.explosion, image(mine[0], mine[1]));
        assertResult("You Lose");
    }

    @Test
    public void backKeyFlagsAndUnflagsTheHoveredTile() {
        int[] safe = find(false, 1);
        // The tile reacts to back only while the pointer hovers over it, so entering it first is
        // required.
        hover(safe, MotionEvent.ACTION_HOVER_ENTER);
        assertTrue(back());
        assertEquals(R.drawable.flag, image(safe[0], safe[1]));
        // A flagged tile ignores clicks and stays unrevealed.
        tile(safe).performClick();
        assertFalse(shown()[safe[0]][safe[1]]);

        back();
        assertEquals(R.drawable.case0, image(safe[0], safe[1]));
        // Once the pointer has left the tile, back no longer changes it.
        hover(safe, MotionEvent.ACTION_HOVER_EXIT);
        back();
        assertEquals(R.drawable.case0, image(safe[0], safe[1]));
    }

    @Test
    public void winsOnlyWhenEverySafeTileIsRevealedFlagsDoNotCount() {
        // Flagging every mine first shows that flags alone do not win.
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                if (bombs()[x][y]) {
                    hover(new int[]{x, y}, MotionEvent.ACTION_HOVER_ENTER);
                    back();
                }
            }
        }
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                // Tiles that an earlier flood revealed are skipped, and show must still be 0
                // before each click, so the win comes only with the last safe tile.
                if (!bombs()[x][y] && !shown()[x][y]) {
                    assertEquals(0, game.show);
                    tile(new int[]{x, y}).performClick();
                }
            }
        }
        assertResult("You Win");
    }

    @Test
    public void tappingTheResultStartsANewGame() {
        tile(find(true, -1)).performClick();
        assertResult("You Lose");
        long now = SystemClock.uptimeMillis();
        // A touch at (1, 1) on the result text starts a new board.
        game.text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idle();

        assertEquals(0, game.show);
        assertFalse(game.text.isShown());
        assertNewGame();
    }

    @Test
    public void theChronometerKeepsItsTimeAcrossAStopAndLeavesOutTheStop() throws InterruptedException {
        // It runs for about 50 ms, stops for 500 ms, then runs again, so a reading of 50 ms or
        // more but under 500 ms shows the stopped time was left out.
        Chronometer chrono = new Chronometer();
        chrono.start();
        Thread.sleep(50);
        chrono.stop();
        Thread.sleep(500);
        chrono.start();
        long running = chrono.getTime();
        chrono.stop();
        long stopped = chrono.getTime();
        assertTrue(running + " ms", running >= 50 && running < 500);
        // After the final stop the time can only have grown a little since the running reading,
        // and it still stays under 500 ms.
        assertTrue(stopped + " ms", stopped >= running && stopped < 500);
    }

    @Test
    public void neighbourCountsCoverEdgesAndCorners() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                int count = 0;
                for (int i = Math.max(0, x - 1); i <= Math.min(SIZE - 1, x + 1); i++)
                    for (int j = Math.max(0, y - 1); j <= Math.min(SIZE - 1, y + 1); j++)
                        count += bombs()[i][j] && (i != x || j != y) ? 1 : 0;
                // A mine's own cell counts itself as well
                assertEquals(count + (bombs()[x][y] ? 1 : 0), values()[x][y]);
            }
        }
    }

    @Test
    public void desktopFindsTheServiceInTheManifestAndItsWindowAppears() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The action and category the desktop uses to find apps; the manifest has to declare
        // MineSweeper for them.
        Intent query = new Intent("com.zalnovel.APP").addCategory("com.zalnovel.category.ZALNOVEL");
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(query, 0);
        String name = null;
        for (ResolveInfo info : found) {
            if (info.serviceInfo.name.endsWith(".MineSweeper")) {
                name = info.serviceInfo.name;
            }
        }
        assertNotNull(name);
        int before = windows().size();
        @SuppressWarnings("unchecked")
        Service started = start((Class<? extends Service>) Class.forName(name), ID + 1);
        assertEquals(before + 1, windows().size());
        assertTrue(windows().contains(((MineSweeper) started).getWindow(ID + 1)));
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists every view added as a window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void assertNewGame() {
        int mines = 0;
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                assertEquals(R.drawable.case0, image(x, y));
                mines += bombs()[x][y] ? 1 : 0;
            }
        }
        // Every new board has exactly 50 mines and all of its tiles covered.
        assertEquals(50, mines);
    }

    private void assertResult(String result) {
        shadowOf(getMainLooper()).idle();
        assertEquals(1, game.show);
        assertEquals(result, game.text.getText().toString());
        assertTrue(game.text.isShown());
        // The result text sits in a window of its own, since its root view is among the added
        // windows.
        assertTrue(windows().contains(game.text.getRootView()));
    }

    private ImageView tile(int[] at) {
        TableLayout table = window.findViewById(R.id.minesweeper_main_table);
        // The row is picked by y and the cell by x.
        return (ImageView) ((TableRow) table.getChildAt(at[1])).getChildAt(at[0]);
    }

    private int image(int x, int y) {
        return shadowOf(tile(new int[]{x, y}).getDrawable()).getCreatedFromResId();
    }

    private void hover(int[] at, int action) {
        // Hover actions are only delivered through dispatchGenericMotionEvent, with a mouse
        // source.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        event.setSource(InputDevice.SOURCE_MOUSE);
        tile(at).dispatchGenericMotionEvent(event);
    }

    /** Right click arrives as Back, sent to the window like any key */
    private boolean back() {
        // Both key events must be consumed for back() to report true.
        boolean down = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return down && up;
    }

    /** First tile that is a mine, or a safe tile with no (0) or some (1) neighbouring mines */
    private int[] find(boolean mine, int count) {
        for (int x = 0; x < SIZE; x++)
            for (int y = 0; y < SIZE; y++)
                if (bombs()[x][y] == mine && (mine || Math.min(values()[x][y], 1) == count))
                    return new int[]{x, y};
        throw new AssertionError("no such tile on this board");
    }

    /**
     * A breadth-first reveal from (x0, y0): safe neighbours of a tile are marked, but only tiles
     * with value 0 spread further, so the numbered border is included and never expanded. Mines
     * are never marked.
     */
    private boolean[][] flood(int x0, int y0) {
        boolean[][] seen = new boolean[SIZE][SIZE];
        Deque<int[]> todo = new ArrayDeque<>();
        todo.add(new int[]{x0, y0});
        seen[x0][y0] = true;
        while (!todo.isEmpty()) {
            int[] at = todo.poll();
            if (values()[at[0]][at[1]] > 0) continue;
            for (int x = Math.max(0, at[0] - 1); x <= Math.min(SIZE - 1, at[0] + 1); x++)
                for (int y = Math.max(0, at[1] - 1); y <= Math.min(SIZE - 1, at[1] + 1); y++)
                    if (!seen[x][y] && !bombs()[x][y]) {
                        seen[x][y] = true;
                        todo.add(new int[]{x, y});
                    }
        }
        return seen;
    }

    private boolean[][] bombs() {
        return field("bombs");
    }

    private boolean[][] shown() {
        return field("shown");
    }

    private int[][] values() {
        return field("values");
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            // The name must match a field declared on MineSweeperImpl; a lookup failure becomes an
            // AssertionError so the test fails.
            Field field = MineSweeperImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
