/*
 * Starts a small app service as the desktop would, through Robolectric's service controller, and
 * checks the real overlay window the framework builds. The tests cover layout params, decorations,
 * callback order, close, minimize, maximize, move, resize, focus, keys, shortcuts, permission
 * requests and display scaling. App is the service and Api its app instance, and both append to
 * the one calls list, so tests can assert exact callback sequences. One controller is created
 * lazily per test and reused by start, so repeated starts reach the same service object. Effects
 * aimed at the desktop are read back from the application's broadcast log and the window manager
 * shadow's view list.
 */
package com.zalnovel.framework.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apkwrap.ZalnovelAssetLoader;
import com.zalnovel.app.framework.R;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.constants.AndromiumFrameworkFlags;
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.support.PermissionManager;
import com.zalnovel.framework.support.ScreenDensityHelper;
import com.zalnovel.framework.util.ScalingContextWrapper;
import com.zalnovel.framework.views.OverlayDialogActivity;
import com.zalnovel.framework.views.PermissionDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an app service the way the desktop does and drives its window through the real Window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndromiumFrameworkTest {
    /**
     * Window id every launch uses unless a test adds an offset to open a second window.
     */
    static final int ID = 3;
    /**
     * The single shortcut App declares. The same object is later sent back as the fired shortcut,
     * so the round trip can be compared by key code.
     */
    static final ShortcutEvent CTRL_W = new ShortcutEvent(KeyEvent.KEYCODE_W, KeyEvent.META_CTRL_MASK, 0L);

    /** An app service with a small body; it and its app instance note what the framework calls. */
    public static class App extends AndromiumAppFrameworkStub {
        Api api;
        /**
         * The framework reads this through getWindowConfiguration each time it needs it, so tests
         * replace it either before the first start or before building another window. In the
         * three-argument form, a false third argument makes getFlags report
         * FLAG_DECORATION_RESIZE_DISABLE.
         */
        WindowConfig config = new WindowConfig(200, 300, true, false);
        /**
         * Returned by onCloseAll and onHideAll. True makes the framework keep the windows on those
         * commands, as the close-all and minimize-all tests check.
         */
        boolean keepOnCloseAll, keepOnHideAll;
        final List<String> calls = new ArrayList<>();

        @Override public AndromiumApi getAndromiumAppInstance(int id) {
            // Creates the Api once and returns it for any id until a test installs another. Each
            // window keeps the instance it was created with, as the older-window test shows.
            return api != null ? api : (api = new Api(this, launchIntent, id));
        }
        @Override public boolean onCloseAll() { return keepOnCloseAll; }
        @Override public boolean onHideAll() { return keepOnHideAll; }
        @Override public boolean onBringToFront(int id, Window window) { calls.add("front"); return false; }
        @Override protected void onKeyboardShortcutFired(ShortcutEvent e) { calls.add("shortcut " + e.getPrimaryKeyCode()); }
        @Override public List<ShortcutEvent> getKeyboardShortcuts() { return Collections.singletonList(CTRL_W); }
    }

    /** The same app in a window without system decorations. */
    public static class Plain extends App {
        /**
         * Starts from the flags the parent computes and clears only the system decoration bit.
         */
        @Override public int getFlags(int id) { return super.getFlags(id) & ~AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM; }
    }

    static class Api extends AndromiumApi {
        Api(Context context, Intent intent, int appId) { super(context, intent, appId); }
        /**
         * The instance's context is the App service, so instance callbacks land in the same list
         * as the service's own.
         */
        List<String> calls() { return ((App) context).calls; }
        /**
         * Exposes the inherited launch intent so a test can check that a later start keeps the
         * same object.
         */
        Intent launchIntent() { return launchIntent; }

        @Override public WindowConfig getWindowConfiguration() { return ((App) context).config; }
        @Override public int getAppBodyLayoutXml() { return R.layout.dialog_simple; }
        @Override public void initializeAndPopulateBody(View bodyHost) { calls().add("body"); }
        @Override public void onShow() { calls().add("show"); }
        @Override public void onClose() { calls().add("close"); }
        @Override public void onNewIntent(Intent intent) { calls().add("newIntent"); }
        @Override public void onMinimize() { calls().add("minimize"); }
        @Override public void onMaximize(boolean full) { calls().add("maximize " + full); }
        @Override public boolean onKeyEvent(KeyEvent e) { calls().add("key " + e.getKeyCode()); return false; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<App> controller;

    @Before
    public void allowOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Creates the service on first use without sending a start command, so tests can set config or
     * the keep flags before the first start.
     */
    App service() {
        if (controller == null) {
            controller = Robolectric.buildService(App.class).create();
        }
        return controller.get();
    }

    App start(Intent intent) {
        service();
        // withIntent swaps the controller's intent and startCommand delivers it to the existing
        // service. Idling afterwards runs the work the framework posted to the main looper, such
        // as adding the window.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    Intent launch() {
        // The "id" extra picks the window a start targets; the tests add an offset to it to reach
        // other windows.
        return new Intent(app, App.class).putExtra("id", ID);
    }

    List<View> shown() {
        // Lists the views added to the window manager and not removed, so an empty list means no
        // window is on screen, including a minimized one.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    List<Intent> desktop(String action) {
        // Collects every broadcast with the given action, in send order, from the application's
        // whole log.
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    List<Object> statuses() {
        List<Object> statuses = new ArrayList<>();
        for (Intent intent : desktop("com.zalnovel.app.status.update")) {
            // Each status update carries its status as a serializable extra. Keeping send order
            // lets tests assert the exact sequence of statuses.
            statuses.add(intent.getSerializableExtra("com.zalnovel.app.status"));
        }
        return statuses;
    }

    static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now. Idling afterwards runs anything the touch handler
        // posted before the test asserts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    static boolean focused(Window window) {
        // Focus is read from the layout params: a window counts as focused exactly when
        // FLAG_NOT_FOCUSABLE is clear.
        return (window.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    @Test
    public void showsTheAppInADecoratedFocusedOverlayWindow() {
        service().config = new WindowConfig(800, 600, true);
        Window window = start(launch()).getWindow(ID);

        assertEquals(Collections.singletonList(window), shown());
        AndromiumFramework.StandOutLayoutParams params = window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        int shadow = ZalnovelAssetLoader.getDimensionPixelSize(app, SIO.dimen.frame_window_padding);
        // The width is the configured 800 times the display's width adjustment, truncated, plus
        // the frame padding on each side. For example, an adjustment of 1.0 with 10 px padding
        // gives 800 + 20 = 820.
        assertEquals((int) (800 * ScreenDensityHelper.getDisplayWidthDensityAdjustment(app)) + 2 * shadow, params.width);
        assertEquals((int) (600 * ScreenDensityHelper.getDisplayHeightDensityAdjustment(app)) + 2 * shadow, params.height);
        // The window is centred using integer division of the leftover space. A 1080 px wide
        // screen and an 820 px window give x = 130.
        assertEquals((app.getResources().getDisplayMetrics().widthPixels - params.width) / 2, params.x);
        assertEquals((app.getResources().getDisplayMetrics().heightPixels - params.height) / 2, params.y);

        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()),
                ((TextView) window.findViewById(SIO.id.title)).getText());
        for (int id : new int[]{SIO.id.minimize, SIO.id.maximize, SIO.id.close, SIO.id.right_bottom_drag_border, R.id.btOk}) {
            assertEquals(View.VISIBLE, window.findViewById(id).getVisibility());
        }
        assertTrue(focused(window));
        // On a first show the body is filled, then the window is shown, then brought to front,
        // each exactly once.
        assertEquals(List.of("body", "show", "front"), service().calls);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theTitleIsScaledByTheDensityOnce() {
        TextView title = start(launch()).getWindow(ID).findViewById(SIO.id.title);
        // The title's 3 sp size must come out as 3 times scaledDensity. At xhdpi that is 6 px;
        // applying the density a second time would give 12 px.
        assertEquals(3 * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void anExtraLargeScreenHasBothTaskBarHeights() {
        // On a 1280 by 800 dp screen the visible task bar height must come out smaller than the
        // full one.
        assertTrue(ZalnovelAssetLoader.getDimensionPixelSize(app, SIO.dimen.task_bar_visible_height)
                < ZalnovelAssetLoader.getDimensionPixelSize(app, SIO.dimen.task_bar_full_height));
    }

    @Test
    public void flagsFollowTheWindowConfig() {
        App service = start(launch());
        int flags = service.getFlags(ID);
        assertTrue((flags & AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM) != 0);
        assertTrue((flags & AndromiumFrameworkFlags.FLAG_BODY_MOVE_ENABLE) != 0);
        assertEquals(0, flags & AndromiumFrameworkFlags.FLAG_DECORATION_RESIZE_DISABLE);

        // getFlags reads the config at call time, so swapping the config after start changes the
        // next result. A window created now for a new id shows its maximize button as GONE.
        service.config = new WindowConfig(800, 600, false);
        assertTrue((service.getFlags(ID) & AndromiumFrameworkFlags.FLAG_DECORATION_RESIZE_DISABLE) != 0);
        assertEquals(View.GONE, service.createWindow(ID + 1).findViewById(SIO.id.maximize).getVisibility());
    }

    @Test
    public void aSecondStartReplacesTheExtrasOfTheSameIntentAndBringsTheWindowForward() {
        // The second start must update this intent object in place. Its own extras replace the old
        // ones, and extras it lacks, such as zalnovel_url, are dropped.
        App service = start(launch().putExtra("target.uri", "a").putExtra("zalnovel_url", "u"));
        Intent kept = service.api.launchIntent();

        start(launch().putExtra("target.uri", "b"));

        assertSame(kept, service.api.launchIntent());
        assertEquals("b", kept.getStringExtra("target.uri"));
        assertFalse(kept.hasExtra("zalnovel_url"));
        assertEquals(1, shown().size());
        // A repeat start for an open window adds onNewIntent and another bring-to-front, without a
        // second body or show and without a second view on screen.
        assertEquals(List.of("body", "show", "front", "newIntent", "front"), service.calls);
    }

    @Test
    public void aStartForAnOlderWindowReachesThatWindowsAppInstance() {
        App service = start(launch());
        // This instance is installed after window ID already exists, so only the window for ID + 1
        // gets it. A later start for ID must still reach the first instance.
        service.api = new Api(service, null, ID + 1) {
            @Override public void onNewIntent(Intent intent) { calls().add("newIntent of the second"); }
        };
        start(launch().putExtra("id", ID + 1));

        start(launch());
        assertTrue(service.calls.contains("newIntent"));
        assertFalse(service.calls.contains("newIntent of the second"));
    }

    @Test
    public void closeButtonRemovesTheWindowTellsTheDesktopAndStopsTheService() {
        Window window = start(launch()).getWindow(ID);

        // The close control acts on ACTION_DOWN, so a down alone closes the window; no click or up
        // event is sent.
        touch(window.findViewById(SIO.id.close), MotionEvent.ACTION_DOWN, 5, 5);

        assertTrue(shown().isEmpty());
        assertNull(service().getWindow(ID));
        assertTrue(service().calls.contains("close"));
        // Closing the last window removes it, calls onClose, broadcasts the exit status and stops
        // the service.
        assertTrue(statuses().contains(ZalnovelAppStatusTypes.EXIT_STATUS));
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void closeAllIsACommandTheAppMayRefuse() {
        start(launch());
        start(launch().putExtra("id", ID + 1));
        // closeAll issues a start command to the service rather than closing at once. Capturing
        // that command lets the test deliver it twice, with different answers from onCloseAll.
        AndromiumFramework.closeAll(app, App.class);
        Intent command = shadowOf(app).getNextStartedService();

        service().keepOnCloseAll = true;
        // With onCloseAll returning true both windows stay on screen. With false, the same command
        // removes both windows and stops the service.
        start(command);
        assertEquals(2, shown().size());

        service().keepOnCloseAll = false;
        start(command);
        assertTrue(shown().isEmpty());
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void minimizeHidesTheNextStartRestoresAndMinimizeAllMayBeRefused() {
        Window window = start(launch()).getWindow(ID);

        // Minimizing takes the view off the window manager but keeps the same Window object, which
        // the next start puts back. Only the minimized status is sent.
        touch(window.findViewById(SIO.id.minimize), MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(shown().isEmpty());
        assertTrue(service().calls.contains("minimize"));
        assertEquals(List.of(ZalnovelAppStatusTypes.MINIMIZED_STATUS), statuses());

        start(launch());
        assertEquals(Collections.singletonList(window), shown());
        // Restoring calls onShow again, so "show" appears twice in the calls list.
        assertEquals(2, Collections.frequency(service().calls, "show"));

        // Minimize-all arrives as an action-only intent. While onHideAll returns true the window
        // stays shown; with false it is removed.
        Intent minimizeAll = new Intent("zalnovel.minimize_all_apps");
        service().keepOnHideAll = true;
        start(minimizeAll);
        assertEquals(1, shown().size());
        service().keepOnHideAll = false;
        start(minimizeAll);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void maximizeMoveAndResize() {
        Window window = start(launch()).getWindow(ID);
        AndromiumFramework.StandOutLayoutParams params = window.getLayoutParams();
        int width = params.width, height = params.height, x = params.x, y = params.y;

        // Maximizing makes the window wider than the screen and moves x and y below zero. A second
        // click restores the saved size and position exactly, with onMaximize called with true and
        // then with false.
        window.findViewById(SIO.id.maximize).performClick();
        assertTrue(params.width > app.getResources().getDisplayMetrics().widthPixels);
        assertTrue(params.x < 0 && params.y < 0);
        window.findViewById(SIO.id.maximize).performClick();
        assertEquals(List.of(width, height, x, y), List.of(params.width, params.height, params.x, params.y));
        assertTrue(service().calls.containsAll(List.of("maximize true", "maximize false")));

        // The first move only tells a drag from a tap; later moves carry the window along.
        View titlebar = window.findViewById(SIO.id.titlebar);
        // The down is at (100,100). The move to (130,120) only marks the gesture as a drag and
        // moves nothing. The move to (150,125) then shifts the window by (20,5), so it ends at x +
        // 20, y + 5.
        touch(titlebar, MotionEvent.ACTION_DOWN, 100, 100);
        touch(titlebar, MotionEvent.ACTION_MOVE, 130, 120);
        touch(titlebar, MotionEvent.ACTION_MOVE, 150, 125);
        assertEquals(List.of(x + 20, y + 5), List.of(params.x, params.y));

        View right = window.findViewById(SIO.id.right_drag_border);
        // On the right border the first move already resizes: going from 300 to 330 widens the
        // window by 30.
        touch(right, MotionEvent.ACTION_DOWN, 300, 100);
        touch(right, MotionEvent.ACTION_MOVE, 330, 100);
        assertEquals(width + 30, params.width);
    }

    @Test
    public void anUndecoratedWindowMaximizesAndComesBack() {
        // Built through its own controller, because service() and start() always create an App and
        // not a Plain.
        Plain plain = Robolectric.buildService(Plain.class, launch()).create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idle();
        Window window = plain.getWindow(ID);
        AndromiumFramework.StandOutLayoutParams params = window.getLayoutParams();
        int width = params.width;

        window.maximize();
        // Without system decorations, maximizing sets the width to exactly the screen width,
        // unlike the oversized decorated case.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, params.width);
        window.unMaximize();
        assertEquals(width, params.width);
    }

    @Test
    public void touchesMoveTheFocusAndKeysReachTheFocusedApp() {
        Window window = start(launch()).getWindow(ID);

        // An outside touch sets FLAG_NOT_FOCUSABLE, and a down inside clears it again.
        touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertFalse(focused(window));
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(focused(window));

        // Once the window is focused, key events dispatched to it reach the app instance's
        // onKeyEvent.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(service().calls.contains("key " + KeyEvent.KEYCODE_A));
    }

    @Test
    public void shortcutsGoToTheDesktopOnShowAndFiredOnesComeBack() {
        start(launch());
        // Showing the window sends the app's shortcuts to the desktop exactly once, tagged with
        // the service's class name.
        List<Intent> sent = desktop("zalnovel.update_shortcuts_to_current_app");
        assertEquals(1, sent.size());
        assertEquals(App.class.getName(), sent.get(0).getStringExtra("com.zalnovel.app.name"));
        ArrayList<ShortcutEvent> shortcuts = sent.get(0).getParcelableArrayListExtra("com.zalnovel.app.keyboard_shortcuts");
        assertEquals(KeyEvent.KEYCODE_W, shortcuts.get(0).getPrimaryKeyCode());

        // A fired shortcut comes back as a start extra without an id. It reaches
        // onKeyboardShortcutFired and triggers no new-intent or front callback.
        start(new Intent(app, App.class).putExtra("com.zalnovel.app.keyboard_shortcut_fired", CTRL_W));
        assertEquals(List.of("body", "show", "front", "shortcut " + KeyEvent.KEYCODE_W), service().calls);
    }

    @Test
    public void withoutOverlayPermissionItAsksAndShowsNothingUntilGranted() {
        // With overlays denied, the start shows nothing, opens the overlay dialog activity naming
        // the app class, and reports only a no-permission status. A start after granting shows the
        // window.
        ShadowSettings.setCanDrawOverlays(false);
        start(launch());

        assertTrue(shown().isEmpty());
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlayDialogActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(App.class.getName(), asked.getStringExtra("APP_NAME"));
        assertEquals(List.of(ZalnovelAppStatusTypes.NO_PERMISSION_STATUS), statuses());

        ShadowSettings.setCanDrawOverlays(true);
        start(launch());
        assertEquals(1, shown().size());
    }

    @Test
    public void anUngrantedCoarseLocationIsAskedFor() {
        // Declares coarse location among the package's requested permissions without granting it,
        // so askPermission opens the permission dialog activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        new PermissionManager(app).askPermission("Maps");

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), asked.getComponent().getClassName());
    }

    @Test
    public void aLaunchScalesThroughTheBaseContextUnlessTheAppIsInMobileMode() {
        // The scaling extra puts a ScalingContextWrapper in as the base context. The smallest
        // width still reads the phone-sized 320 dp.
        App service = start(launch().putExtra("andromium_os_scaling", 1.5f));
        assertTrue(service.getBaseContext() instanceof ScalingContextWrapper);
        // This package is in mobile mode, with its manifest meta-data or without it.
        assertEquals(320, service.getResources().getConfiguration().smallestScreenWidthDp);
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = null;
        start(launch().putExtra("id", ID + 1).putExtra("andromium_os_scaling", 1.5f));
        assertEquals(320, service.getResources().getConfiguration().smallestScreenWidthDp);

        // Another package is scaled; as it is no app of this bundle, it needs what it asks for.
        info.packageName = "org.example.app";
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        start(launch().putExtra("id", ID + 2).putExtra("andromium_os_scaling", 1.5f));
        Configuration configuration = service.getResources().getConfiguration();
        assertEquals(600, configuration.smallestScreenWidthDp);
        assertEquals(Configuration.SCREENLAYOUT_SIZE_XLARGE, configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

        // A second scaled window, then the real screen size back.
        start(launch().putExtra("id", ID + 3).putExtra("andromium_os_scaling", 1.5f));
        ((ScalingContextWrapper) service.getBaseContext()).uninject();
        // configuration is the object read earlier. After uninject that same object reads a normal
        // layout, so uninject changes the resources' configuration in place, even after two scaled
        // windows.
        assertEquals(Configuration.SCREENLAYOUT_SIZE_NORMAL, configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }
}
