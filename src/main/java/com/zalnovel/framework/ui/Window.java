/*
 * Provides the base view for a floating app window hosted by AndromiumFramework, with moving,
 * resizing, maximizing, minimizing, closing and a focus indicator. Depending on the flags, the
 * constructor builds either the system decorations (title bar, buttons and resize borders) or a
 * bare frame. Touches from all of those views go through one shared listener, which picks move,
 * resize, close, minimize or body handling by the touched view's id. Geometry changes go through
 * an Editor, which clamps size and position on the window's layout params object and then passes
 * it to the framework's updateViewLayout. The shared state is touchInfo (pointer coordinates), the
 * closing, minimizing and inFront flags, and a Bundle that holds the size and position from before
 * maximizing.
 */
package com.zalnovel.framework.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apkwrap.ZalnovelAssetLoader;
import com.zalnovel.apkwrap.ZalnovelUtils;
import com.zalnovel.framework.constants.AndromiumFrameworkFlags;
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes;
import com.zalnovel.framework.support.DesktopMediator;
import com.zalnovel.framework.util.FlagUtils;
import com.zalnovel.framework.util.ResourceUtil;
import com.zalnovel.framework.util.ZalnovelLogger;
import com.zalnovel.framework.util.ZalnovelPair;
import com.zalnovel.framework.views.SystemWindowDecoratorsUi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.anko.AnkoContext;

/**
 * Represents a displayable window, which provides common functionality such as
 * moving, dragging, focus indicator, etc.
 * <p>
 * <h3>Subclass instantiation</h3>
 * Subclasses must contain a constructor in the form
 * {@code public Wonder(AndromiumFramework zalnovel, int id)}.
 */
public abstract class Window extends FrameLayout {
    /**
     * Visibility state: the view is hidden.
     */
    public static final int VISIBILITY_GONE = 0;

    /**
     * Visibility state: the view is shown.
     */
    public static final int VISIBILITY_VISIBLE = 1;
    /**
     * Set once the close button is pressed and never cleared in this class; after that, moves,
     * resizes, body touches, focus on touch and bring-to-front are all skipped.
     */
    private boolean closing = false;
    /**
     * True from minimize() until windowMovedToFront, so the finger lifting from the minimize
     * button does not raise the window again in dispatchTouchEvent.
     */
    private boolean minimizing = false;
    /**
     * Cleared by a touch outside the window; set again by a raising tap or by windowMovedToFront.
     */
    private boolean inFront = true;

    /**
     * Visibility state: the view is in transition between hidden and shown.
     */
    public static final int VISIBILITY_TRANSITION = 2;
    /**
     * Highlight used on the resize borders while they are hovered or pressed.
     */
    public static final int ZALNOVEL_BLUE_SEMI_TRANSPARENT = Color.parseColor("#4423BBDC");
    public int mVisibility;
    /**
     * Last focus state that was accepted, compared in onFocus so a repeated request is ignored.
     */
    private boolean focused;
    private volatile boolean windowCanBringToFront = false;
    /**
     * Starts true and is cleared after the first touch on the close button; it gates focusing on
     * ACTION_DOWN and unfocusing on outside touches.
     */
    private volatile boolean windowCanClose = true;
    /**
     * The eight resize-border view ids. Being in this set routes a touch to handleResizeBorder,
     * and each of these views must carry a DragType as its tag.
     */
    private final static Set<Integer> dragBorderIdSet = new HashSet<Integer>(Arrays.asList(
            SIO.id.top_drag_border, SIO.id.left_top_drag_border, SIO.id.left_drag_border,
            SIO.id.left_bottom_drag_border,
            SIO.id.bottom_drag_border, SIO.id.right_bottom_drag_border, SIO.id.right_drag_border,
            SIO.id.right_top_drag_border));
    /**
     * Static, so the taskbar height is loaded once and shared by every window; -1 means not loaded
     * yet.
     */
    private static int taskbarOffset = -1;
    private final AndromiumFramework zalnovelFramework;
    private DesktopMediator desktopMediator;
    public int appId;
    private View frame;
    public FrameLayout header;
    /**
     * Params handed over at construction; getLayoutParams falls back to them until setLayoutParams
     * has been called.
     */
    private final AndromiumFramework.StandOutLayoutParams originalParams;
    public FrameLayout body;
    public LinearLayout titlebar;
    public LinearLayout line;
    /**
     * Pointer coordinates shared by the move and resize handlers, plus the width-to-height ratio
     * used for the aspect-ratio lock.
     */
    public TouchInfo touchInfo = new TouchInfo();
    private final int flags;
    /**
     * Holds the size and position from before maximizing, and the maximized flag, under the
     * WindowDataKeys names.
     */
    private Bundle data = new Bundle();

    /**
     * The theme is applied before any view is built, and the params and flags are fetched first
     * because the ratio and the decoration setup both read them.
     */
    public Window(AndromiumFramework zalnovelFramework, int appId) {
        super(zalnovelFramework);
        zalnovelFramework.setTheme(zalnovelFramework.getThemeStyle());
        this.zalnovelFramework = zalnovelFramework;
        desktopMediator = DesktopMediator.getInstance();
        this.appId = appId;
        originalParams = zalnovelFramework.getParams(appId, this);
        flags = zalnovelFramework.getFlags(appId);
        // Float division of the starting size, e.g. 600x300 gives 2.0; setSize uses it when the
        // aspect-ratio flag is set.
        touchInfo.ratio = (float) originalParams.width / originalParams.height;

        // With system decorations, body and header come from the inflated layout. Otherwise a
        // plain FrameLayout with the content id serves as both frame and body, so the shared
        // listener sees its touches as content touches.
        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
            frame = setupSystemDecorations();
            body = frame.findViewById(SIO.id.body);
            header = frame.findViewById(SIO.id.header);
        } else {
            frame = new FrameLayout(zalnovelFramework);
            frame.setId(SIO.id.content);
            body = (FrameLayout) frame;
        }

        addView(frame);

        // Body touches reach the same listener, which forwards them to the framework's onTouchBody
        // and may also move the window.
        body.setOnTouchListener(windowTouchListener);

        // Use the body's tag as this window's tag
        setTag(body.getTag());

        // Only a frame that contains a title view gets the app label; a bare frame is left alone.
        setUpTitle();

    }

    /**
     * Lets each subclass decide whether dragging the body moves the window the same way dragging
     * the title bar does.
     */
    abstract boolean canMoveWindowUsingBody();

    private void setUpTitle() {
        TextView tvTitle = frame.findViewById(SIO.id.title);
        if (tvTitle != null) {
            tvTitle.setText(ResourceUtil.getAppLabel(getContext()));
        }
    }

    private void updateElevation(int sioId) {
        // Elevation is only applied to decorated windows on Lollipop and later, since setElevation
        // needs API 21.
        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frame.setElevation(ZalnovelAssetLoader.getDimensionPixelSize(getContext(), sioId));
        }

    }

    /**
     * Get the flags used to configure this Window.
     *
     * @return The current configuration flags for this Window.
     */
    public int getFlags() {
        return flags;
    }

    boolean isClosing() {
        return closing;
    }

    boolean canBringToFront() {
        return windowCanBringToFront;
    }

    void setCanBringToFront(boolean can) {
        windowCanBringToFront = can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Focus on touch
        if (ev.getAction() == MotionEvent.ACTION_DOWN && windowCanClose && !closing) {
            zalnovelFramework.focus(appId);
        }
        return false;
    }

    /**
     * Clearing minimizing here lets a later tap raise the window again.
     */
    public void windowMovedToFront(boolean inFront) {
        this.inFront = inFront;
        this.minimizing = false;
    }

    /**
     * Highlights a resize border while the pointer hovers over it; it consumes only the enter and
     * exit events, so other hover events go on to other handlers.
     */
    private final View.OnHoverListener hoverListener = new OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            boolean consumed = true;
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                v.setBackgroundColor(ZALNOVEL_BLUE_SEMI_TRANSPARENT);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                v.setBackgroundColor(Color.TRANSPARENT);
            } else {
                consumed = false;
            }
            return consumed;
        }
    };

    /**
     * Shared by the title bar, buttons, body and borders. It branches on the touched view's id,
     * and returning true consumes the event.
     */
    private final OnTouchListener windowTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean consumed = true;
            int id = view.getId();
            if (id == SIO.id.titlebar) {
                // The title bar moves the window through handleMove unless the window is closing.
                consumed = !closing && handleMove(view, event);
            } else if (id == SIO.id.close) {
                // Only an ACTION_DOWN closes the window. Since every touch stream starts with
                // DOWN, the first touch closes it, and the flag cleared below turns off later
                // close, focus and unfocus handling.
                if (windowCanClose && event.getAction() == MotionEvent.ACTION_DOWN) {
                    closing = true;
                    zalnovelFramework.close(appId);
                }
                windowCanClose = false;
            } else if (id == SIO.id.minimize) {
                // Minimizes on press, not on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    minimize();
                }
            } else if (id == SIO.id.content || id == SIO.id.body) {
                // Starts unconsumed so the event can still go on to other handlers when neither
                // the body move nor the framework takes it.
                consumed = false;
                if (closing) {
                    return consumed;
                }
                if (canMoveWindowUsingBody()) {
                    consumed = handleMove(view, event);
                }
                // The framework's body handler is always called (unless closing), even after a
                // move consumed the event; either result marks the event consumed.
                if (zalnovelFramework.onTouchBody(appId, Window.this, view, event) || consumed) {
                    consumed = true;
                }
            } else if (dragBorderIdSet.contains(id)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(ZALNOVEL_BLUE_SEMI_TRANSPARENT);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
                // The cast throws if a border view's tag is not a DragType.
                DragType dragType = (DragType) view.getTag();
                consumed = !closing && handleResizeBorder(event, dragType);
            } else {
                consumed = false;
            }
            return consumed;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!closing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_OUTSIDE:
                    // An outside touch gives up focus, but only while the close button has not
                    // been used.
                    if (windowCanClose && !closing) {
                        zalnovelFramework.unFocus(this);
                    }
                    zalnovelFramework.onTouchBody(appId, this, this, event);
                    break;
            }
        }
        // Always claims the event, so touches that reach this view itself do not go any further.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The children handle the event first; the front-state bookkeeping below then runs on the
        // same event whatever they returned.
        boolean handled = super.dispatchTouchEvent(ev);

        switch(ev.getAction()){
            case MotionEvent.ACTION_OUTSIDE:
                inFront = false;
                break;
            case MotionEvent.ACTION_UP:
                boolean bringToFrontOnTap = FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP);
                // A tap ends the gesture with ACTION_UP, and the desktop is asked to focus this
                // app only when the flag is set and the window is behind, not closing and not
                // minimizing.
                if (bringToFrontOnTap && !inFront && !closing && !minimizing) {
                    inFront = true;
                    desktopMediator.notifyDesktopAppStatus(zalnovelFramework, ZalnovelAppStatusTypes.WILL_FOCUS_STATUS, zalnovelFramework.getAppName());
                }
                break;
        }

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;

        // When the implementation's onKeyEvent returns true, the children never see the key and
        // false is reported.
        if (zalnovelFramework.onKeyEvent(appId, this, event)) {
            ZalnovelLogger.d("Window %d key event %s cancelled by implementation.",
                    appId, event.toString());
            handled = false;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * Returns true only when the focus state actually changed and the implementation did not
     * cancel it.
     */
    public boolean onFocus(boolean focused) {
        boolean handled = true;

        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_FOCUSABLE_DISABLE)) {
            handled = false;
        } else if (focused == this.focused) {
            // This window is already in this focus state
            handled = false;
        } else {
            // The new state is stored before the callback and put back if the implementation
            // cancels.
            this.focused = focused;

            if (zalnovelFramework.onFocusChange(appId, this, focused)) {
                ZalnovelLogger.d("Window %d focus change %s cancelled by implementation.",
                        appId, Boolean.toString(focused));
                this.focused = !focused;
                handled = false;

                // Changing focus of a Window
            } else {

                if (!FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE)) {
                    View content = findViewById(SIO.id.content);
                    if (focused) {

                        // Gaining focus
                        Drawable focusedBg = ZalnovelAssetLoader.getDrawable(getContext(), SIO.drawable.border_focused_ninepatch);

                        // setBackground needs API 16; older releases use the deprecated
                        // setBackgroundDrawable.
                        if (ZalnovelUtils.isJellybeanOrGreater()) {
                            content.setBackground(focusedBg);
                        } else {
                            content.setBackgroundDrawable(focusedBg);
                        }

                        updateElevation(SIO.dimen.elevation_focused);
                    } else {
                        updateElevation(SIO.dimen.elevation);
                        // A decorated window keeps the same border drawable when it loses focus;
                        // only its elevation drops. An undecorated one has its background removed.
                        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
                            Drawable focusedBg = ZalnovelAssetLoader.getDrawable(getContext(), SIO.drawable.border_focused_ninepatch);
                            if (ZalnovelUtils.isJellybeanOrGreater()) {
                                content.setBackground(focusedBg);
                            } else {
                                content.setBackgroundDrawable(focusedBg);
                            }
                        } else {
                            // Losing focus
                            content.setBackgroundResource(0);
                        }
                    }
                }

                // The focus flag is written into the live params and pushed to the framework at
                // once.
                AndromiumFramework.StandOutLayoutParams params = getLayoutParams();
                params.setFocusFlag(focused);
                zalnovelFramework.updateViewLayout(appId, params, VISIBILITY_VISIBLE);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Allowing only StandOutLayoutParams means the cast in getLayoutParams always holds.
        if (!(params instanceof AndromiumFramework.StandOutLayoutParams)) {
            throw new IllegalArgumentException("Wrong Layout Params");
        }
        super.setLayoutParams(params);
    }

    /**
     * Edit the params.
     *
     * @return A new editor for this Window's layout params.
     */
    public Editor edit() {
        // Each Editor captures the layout params present when it is created, so an editor should
        // be used for a single commit.
        return new Editor();
    }

    @Override
    public AndromiumFramework.StandOutLayoutParams getLayoutParams() {
        AndromiumFramework.StandOutLayoutParams params = (AndromiumFramework.StandOutLayoutParams) super.getLayoutParams();

        if (params == null) {
            // If the setLayoutParams has not been called yet, it will return
            // null.
            // So use the one passed in to the constructor.
            params = originalParams;
        }

        return params;
    }

    /**
     * Builds the system decorations and hides or wires up the title bar,
     * close, minimize and maximize buttons depending on the Window's flags.
     *
     * @return The decorations view.
     */
    private View setupSystemDecorations() {
        // The decorations are built in code through Anko, and every control below is found by its
        // id, so the layout must contain each of them.
        View decorations = new SystemWindowDecoratorsUi()
                .createView(AnkoContext.Companion.create(zalnovelFramework, this, false));
        body = decorations.findViewById(SIO.id.body);
        titlebar = decorations.findViewById(SIO.id.titlebar);
        line = decorations.findViewById(SIO.id.line);
        View content = decorations.findViewById(SIO.id.content);
        titlebar.setOnTouchListener(windowTouchListener);
        ImageView close = decorations.findViewById(SIO.id.close);
        close.setOnTouchListener(windowTouchListener);
        ImageView minimizedButton = decorations.findViewById(SIO.id.minimize);
        minimizedButton.setOnTouchListener(windowTouchListener);
        ImageView maximizeButton = decorations.findViewById(SIO.id.maximize);

        // Either flag hides the maximize button, but only FLAG_DECORATION_RESIZE_DISABLE also
        // leaves the resize borders without listeners.
        boolean resizeDisabled =
                FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_RESIZE_DISABLE)
                        || FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_ADD_FUNCTIONALITY_RESIZE_DISABLE);

        if (resizeDisabled) {
            maximizeButton.setVisibility(View.GONE);
        } else {
            maximizeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMaximize();
                }
            });
        }

        // With no bar, the body and content are made transparent so no opaque strip shows inside
        // the border.
        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_NO_BAR)) {
            titlebar.setVisibility(View.GONE);
            // Set the body background to a transparent color to avoid a
            // transparent item in a non transparent border
            body.setBackgroundColor(Color.TRANSPARENT);
            content.setBackgroundColor(Color.TRANSPARENT);
        }
        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_CLOSE_DISABLE)) {
            close.setVisibility(View.GONE);
        }
        if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_MOVE_DISABLE)) {
            // Removing the listener stops the title bar from moving the window.
            titlebar.setOnTouchListener(null);
        }
        if (!FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_RESIZE_DISABLE)) {
            setupDragTouchListener(decorations);
        }
        return decorations;
    }

    /**
     * Bundle keys for the geometry saved by maximize and read back by unMaximize.
     */
    private static class WindowDataKeys {
        private static final String WIDTH_BEFORE_MAXIMIZE = "widthBeforeMaximize";
        private static final String HEIGHT_BEFORE_MAXIMIZE = "heightBeforeMaximize";
        private static final String X_BEFORE_MAXIMIZE = "xBeforeMaximize";
        private static final String Y_BEFORE_MAXIMIZE = "yBeforeMaximize";
        private static final String IS_MAXIMIZED = "isMaximized";
    }

    public void unMaximize() {
        // The -1 defaults are not reached in practice, because IS_MAXIMIZED only becomes true
        // after maximize has stored all four values. The restore goes through Editor, so the saved
        // size and position are clamped again.
        if (data.getBoolean(WindowDataKeys.IS_MAXIMIZED)) {
            int width = data.getInt(WindowDataKeys.WIDTH_BEFORE_MAXIMIZE, -1);
            int height = data.getInt(WindowDataKeys.HEIGHT_BEFORE_MAXIMIZE, -1);
            int x = data.getInt(WindowDataKeys.X_BEFORE_MAXIMIZE, -1);
            int y = data.getInt(WindowDataKeys.Y_BEFORE_MAXIMIZE, -1);
            edit().setSize(width, height).setPosition(x, y).commit(VISIBILITY_VISIBLE);
            data.putBoolean(WindowDataKeys.IS_MAXIMIZED, false);

            if (zalnovelFramework != null) {
                zalnovelFramework.mAndromiumAppInstance.onMaximize(false);
            }

        }
    }

    public void maximize() {
        // Saves the current geometry, then grows the window so its shadow padding hangs off-screen
        // on every side.
        if (!data.getBoolean(WindowDataKeys.IS_MAXIMIZED)) {
            AndromiumFramework.StandOutLayoutParams params = getLayoutParams();
            data.putInt(WindowDataKeys.WIDTH_BEFORE_MAXIMIZE, params.width);
            data.putInt(WindowDataKeys.HEIGHT_BEFORE_MAXIMIZE, params.height);
            data.putInt(WindowDataKeys.X_BEFORE_MAXIMIZE, params.x);
            data.putInt(WindowDataKeys.Y_BEFORE_MAXIMIZE, params.y);

            int shadowSize = 0;

            if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
                int borderSize = 3;
                // The shadow is the frame padding plus a 3 dp border, e.g. a padding of 7 px and a
                // border of 3 px give 10.
                shadowSize = ZalnovelAssetLoader.getDimensionPixelSize(getContext(), SIO.dimen.frame_window_padding) + (int) ResourceUtil.convertDpToPixel(borderSize);
            }

            ZalnovelPair<Integer, Integer> displayWidthHeight = getRealDisplaySize();

            // Example: a 1920x1080 display, a 48 px taskbar and a 10 px shadow give 1940x1052 at
            // (-10, -10). setSize then clamps this against its own screen bounds.
            int newWidth = displayWidthHeight.first + (shadowSize * 2);
            int newHeight = (displayWidthHeight.second - getTaskbarOffset()) + (shadowSize * 2);

            edit().setSize(newWidth, newHeight).setPosition(-shadowSize, -shadowSize).commit(VISIBILITY_VISIBLE);
            data.putBoolean(WindowDataKeys.IS_MAXIMIZED, true);

            if (zalnovelFramework != null) {
                zalnovelFramework.mAndromiumAppInstance.onMaximize(true);
            }

        }
    }

    public void toggleMaximize() {
        // The saved flag decides the direction, so repeated clicks on the maximize button
        // alternate between the two states.
        if (data.getBoolean(WindowDataKeys.IS_MAXIMIZED)) {
            unMaximize();
        } else {
            maximize();
        }
    }

    @SuppressLint("NewApi")
    private void setupDragTouchListener(View decorations) {

        // The border listeners are only wired when the decorations contain the frame_window view;
        // each border id must exist there, or findViewById returns null.
        if (decorations.findViewById(SIO.id.frame_window) != null) {
            for (int viewId : dragBorderIdSet) {
                decorations.findViewById(viewId).setOnTouchListener(windowTouchListener);
                decorations.findViewById(viewId).setOnHoverListener(hoverListener);
            }

        }
    }
    private int getTaskbarOffset() {
        // A stored value of 0 or less is treated as not loaded, so the dimension is read again.
        if (taskbarOffset <= 0) {
            taskbarOffset = ZalnovelAssetLoader.getDimensionPixelSize(getContext(), SIO.dimen.task_bar_full_height);
        }
        return taskbarOffset;
    }

    /**
     * Minimize this Window.
     */
    public void minimize() {
        // Set before hiding so the ACTION_UP that follows this press does not bring the window
        // back to the front.
        minimizing = true;
        zalnovelFramework.mAndromiumAppInstance.onMinimize();
        zalnovelFramework.hideWindow(appId, false);
    }

    /**
     * Handle a move event by moving the Window.
     *
     * @return True if the event was consumed, false otherwise
     */
    private boolean handleMove(View view, MotionEvent event) {
        // Always reports the event consumed and tells the framework about every event, whether or
        // not the window moved.
        boolean handled = false;

        AndromiumFramework.StandOutLayoutParams params = getLayoutParams();
        // Getting the total drag distance
        int totalDeltaX = touchInfo.lastX - touchInfo.firstX;
        int totalDeltaY = touchInfo.lastY - touchInfo.firstY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.lastX = (int) event.getRawX();
                touchInfo.lastY = (int) event.getRawY();
                touchInfo.firstX = touchInfo.lastX;
                touchInfo.firstY = touchInfo.lastY;
                break;

            case MotionEvent.ACTION_UP:
                // A release within the threshold on both axes counts as a click, e.g. with a
                // threshold of 10 a net move of 4 px and 6 px is a tap.
                touchInfo.moving = false;
                // Check for a click (drag distance less than the threshold)
                if (event.getPointerCount() == 1
                        && Math.abs(totalDeltaX) < params.threshold
                        && Math.abs(totalDeltaY) < params.threshold) {
                    // This was a click, not a drag

                    if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP) && !closing) {
                        desktopMediator.notifyDesktopAppStatus(zalnovelFramework, ZalnovelAppStatusTypes.WILL_FOCUS_STATUS, zalnovelFramework.getAppName());
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The step is taken from the last sample before lastX and lastY are updated, so
                // each MOVE adds only the newest movement.
                int dx = (int) event.getRawX() - touchInfo.lastX;
                int dy = (int) event.getRawY() - touchInfo.lastY;
                touchInfo.lastX = (int) event.getRawX();
                touchInfo.lastY = (int) event.getRawY();
                // Check for a click (drag distance in progress, and less than the threshold)
                if (touchInfo.moving || Math.abs(totalDeltaX) >= params.threshold
                        || Math.abs(totalDeltaY) >= params.threshold) {
                    // This was a drag, not a click
                    touchInfo.moving = true;

                    // The window only moves when FLAG_BODY_MOVE_ENABLE is set, for title bar drags
                    // as well as body drags.
                    if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_BODY_MOVE_ENABLE)) {
                        // Only move with a single pointer
                        if (event.getPointerCount() == 1) {
                            params.x += dx;
                            params.y += dy;
                        }

                        // The commit runs even when more than one pointer is down; the position is
                        // then unchanged but clamped again.
                        edit().setPosition(params.x, params.y).commit(VISIBILITY_VISIBLE);
                    }
                }
                break;
        }
        zalnovelFramework.onWindowMove(event);
        handled = true;

        return handled;
    }

    /**
     * Handle a drag on one of the resize borders by resizing the Window.
     *
     * @return True if the event was consumed, false otherwise
     */
    private boolean handleResizeBorder(MotionEvent event, DragType dragType) {
        // Always reports the event consumed and tells the framework about every resize event.
        boolean handled = false;

        AndromiumFramework.StandOutLayoutParams params = getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.lastX = (int) event.getRawX();
                touchInfo.lastY = (int) event.getRawY();
                touchInfo.firstX = touchInfo.lastX;
                touchInfo.firstY = touchInfo.lastY;
                break;

            case MotionEvent.ACTION_MOVE:
                // The step is measured from the last pointer position that left the size within
                // its limits (see below), not from the previous event.
                int dx = (int) event.getRawX() - touchInfo.lastX;
                int dy = (int) event.getRawY() - touchInfo.lastY;

                switch (dragType) {
                    case TOPLEFT:
                        // For top or left borders the edge follows the pointer, so the origin
                        // moves by the step and the size shrinks by the same amount, keeping the
                        // opposite edge still.
                        params.x += dx;
                        params.width -= dx;
                        params.y += dy;
                        params.height -= dy;
                        break;

                    case TOP:
                        params.y += dy;
                        params.height -= dy;
                        break;

                    case LEFT:
                        params.x += dx;
                        params.width -= dx;
                        break;

                    case TOPRIGHT:
                        params.width += dx;
                        params.y += dy;
                        params.height -= dy;
                        break;

                    case RIGHT:
                        params.width += dx;
                        break;

                    case BOTTOMLEFT:
                        params.x += dx;
                        params.width -= dx;
                        params.height += dy;
                        break;

                    case BOTTOM:
                        params.height += dy;
                        break;

                    case BOTTOMRIGHT:
                        params.width += dx;
                        params.height += dy;
                        break;

                    default:
                        break;
                }

                // lastX only moves while the width is within its limits. After a limit is hit, the
                // step keeps growing from the point where the limit was reached, so the border
                // does not shift relative to the finger when the drag reverses.
                if (params.width >= params.minWidth && params.width <= params.maxWidth) {
                    touchInfo.lastX = (int) event.getRawX();
                }

                if (params.height >= params.minHeight && params.height <= params.maxHeight) {
                    touchInfo.lastY = (int) event.getRawY();
                }

                // setSize writes the clamped size straight into the shared params object. The next
                // editor reads that same object, so its commit pushes the clamped size along with
                // the new position.
                edit().setSize(params.width, params.height);
                edit().setPosition(params.x, params.y).commit(VISIBILITY_VISIBLE);

                break;
        }
        zalnovelFramework.onResize(event);
        handled = true;

        return handled;
    }

    private DisplayMetrics getScaledDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * Width and height come from the context's display metrics, in pixels.
     */
    private ZalnovelPair<Integer, Integer> getRealDisplaySize() {
        int screenWidth = getScaledDisplayMetrics().widthPixels;
        int screenHeight = getScaledDisplayMetrics().heightPixels;

        return ZalnovelPair.create(screenWidth, screenHeight);
    }

    /**
     * Helper class for editing a Window's properties.
     */
    public final class Editor {
        /**
         * Sentinel for setSize and setPosition meaning keep the current value on that axis.
         */
        private static final int UNCHANGED = Integer.MIN_VALUE;
        /**
         * Captured when the Editor is created and set to null by commit, so after a commit
         * setPosition on the same editor does nothing.
         */
        private AndromiumFramework.StandOutLayoutParams mParams = getLayoutParams();
        /**
         * Fractions of the window size that the given position refers to; they stay 0 here, so a
         * position is the top-left corner.
         */
        private float anchorX = 0, anchorY = 0;

        /**
         * Sets the size, clamped to the min/max size and the display.
         *
         * @param width  New width of the Window, or {@link #UNCHANGED}.
         * @param height New height of the Window, or {@link #UNCHANGED}.
         * @return This instance to enable chaining.
         */
        public Editor setSize(int width, int height) {
            // Reads the current params each time rather than mParams, so setSize still acts after
            // this editor has committed.
            AndromiumFramework.StandOutLayoutParams params = getLayoutParams();
            if (params != null) {
                if (anchorX < 0 || anchorX > 1 || anchorY < 0 || anchorY > 1) {
                    throw new IllegalStateException(
                            "Anchor point must be between 0 and 1, inclusive.");
                }
                if (width != UNCHANGED) {
                    params.width = width;
                }
                if (height != UNCHANGED) {
                    params.height = height;
                }

                int shadowSize = 0;
                if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
                    shadowSize = ZalnovelAssetLoader.getDimensionPixelSize(getContext(), SIO.dimen.frame_window_padding);
                }

                int shadowSizeWithBorder = 0;

                if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
                    // Widths allow for the frame padding plus a 3 dp border on each side, while
                    // the screen height below adds only the padding.
                    shadowSizeWithBorder = shadowSize + (int) ResourceUtil.convertDpToPixel(3f);
                }

                ZalnovelPair<Integer, Integer> displayWidthHeight = getRealDisplaySize();

                final int screenWidth = displayWidthHeight.first + (shadowSizeWithBorder * 2);
                // The usable height leaves out the taskbar, e.g. 1080 - 48 + 2 * 7 = 1046 with a 7
                // px padding.
                final int screenHeight = (displayWidthHeight.second - getTaskbarOffset()) + (shadowSize * 2);
                final int maxHeight = Math.min(params.maxHeight, screenHeight);
                final int maxWidth = Math.min(params.maxWidth, screenWidth);

                // The min is applied first and the max wins, e.g. min 200, max 1946 and a request
                // of 2500 give 1946.
                params.width = Math.min(Math.max(params.width, params.minWidth), maxWidth);
                params.height = Math.min(Math.max(params.height, params.minHeight), maxHeight);


                // An undecorated window has no title bar.
                float titlebarHeight = titlebar != null ? titlebar.getHeight() : 0;

                // Example with ratio 2.0 and a 40 px title bar: a width of 800 gives 400 + 40 =
                // 440 when that is within the height limits; otherwise the width becomes height *
                // 2. This adjusts after the clamps above.
                if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE)) {
                    int w = (int) (params.height * touchInfo.ratio);
                    int h = (int) (params.width / touchInfo.ratio);

                    if (h + titlebarHeight >= params.minHeight && h + titlebarHeight <= params.maxHeight) {
                        params.height = h + (int) titlebarHeight;
                    } else {
                        params.width = w;
                    }

                }

            }

            return this;
        }

        /**
         * @param x The x coordinate of the Window relative to the screen. 0 is left.
         * @param y The y coordinate of the Window relative to the entire screen. 0 is top.
         * @return This instance.
         */
        private Editor setPosition(int x, int y) {
            AndromiumFramework.StandOutLayoutParams params = mParams;

            ZalnovelPair<Integer, Integer> displayWidthHeight = getRealDisplaySize();

            int screenWidth = displayWidthHeight.first;
            int screenHeight = displayWidthHeight.second - getTaskbarOffset();

            if (params != null) {

                if (anchorX < 0 || anchorX > 1 || anchorY < 0 || anchorY > 1) {
                    throw new IllegalStateException(
                            "Anchor point must be between 0 and 1, inclusive.");
                }
                if (x != UNCHANGED) {
                    // With anchors at 0 this is just x; a nonzero anchor would move the window's
                    // reference point inside it.
                    params.x = (int) (x - (params.width * anchorX));
                }
                if (y != UNCHANGED) {
                    params.y = (int) (y - (params.height * anchorY));
                }

                int shadowSize = 0;
                if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)) {
                    shadowSize = ZalnovelAssetLoader.getDimensionPixelSize(getContext(), SIO.dimen.frame_window_padding) + (int) ResourceUtil.convertDpToPixel(3f);
                }

                // With edge limits, the window must stay on screen apart from its shadow, which
                // needs TOP|LEFT gravity for x and y to be screen offsets.
                if (FlagUtils.isFlagSet(flags, AndromiumFrameworkFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
                    if (params.gravity != (Gravity.TOP | Gravity.LEFT)) {
                        throw new IllegalStateException("The window " + appId
                                + " gravity must be TOP|LEFT if"
                                + " FLAG_WINDOW_EDGE_LIMITS_ENABLE or FLAG_WINDOW_EDGE_TILE_ENABLE is"
                                + " set.");
                    }

                    // Example: a 1920 px screen, a 400 px width and a 10 px shadow keep x within
                    // [-10, 1530].
                    params.x = Math.min(Math.max(params.x, -shadowSize), screenWidth - params.width + shadowSize);
                    params.y = Math.min(Math.max(params.y, -shadowSize), screenHeight - params.height + shadowSize);
                } else {
                    // Without edge limits, up to three quarters of the width may hang off the left
                    // and up to three quarters off the right, and up to two thirds of the height
                    // off the bottom, but not above the top. E.g. a 400x300 window keeps x in
                    // [-300, screenWidth - 100] and y at most screenHeight - 100.
                    final int allowLeftSideX = (params.width * 3 / 4);
                    final int allowRightSideX = (params.width / 4);
                    final int allowOverShootY = (params.height / 3);
                    if (params.y < -shadowSize) {
                        params.y = -shadowSize;
                    } else if (params.y > screenHeight - allowOverShootY) {
                        params.y = screenHeight - allowOverShootY;
                    }

                    if (params.x < 0 - allowLeftSideX) {
                        params.x = 0 - allowLeftSideX;
                    } else if (params.x > screenWidth - allowRightSideX) {
                        params.x = screenWidth - allowRightSideX;
                    }
                }
            }
            return this;
        }

        /**
         * Update the Window with the new properties.
         *
         * @param what See {@link Window#VISIBILITY_VISIBLE}
         */
        public void commit(int what) {
            // Only VISIBILITY_VISIBLE does anything; the params are pushed once and then dropped,
            // so a second commit on the same editor does nothing.
            switch (what) {
                case VISIBILITY_VISIBLE:
                    if (mParams != null) {
                        zalnovelFramework.updateViewLayout(appId, mParams, VISIBILITY_VISIBLE);
                        mParams = null;
                    }
                    break;
            }
        }
    }
}
