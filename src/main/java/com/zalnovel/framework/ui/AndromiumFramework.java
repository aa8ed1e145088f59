package com.zalnovel.framework.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apkwrap.ZalnovelAssetLoader;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.constants.AndromiumFrameworkFlags;
import com.zalnovel.framework.constants.ZalnovelActionTypes;
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes;
import com.zalnovel.framework.constants.ZalnovelConstants;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.support.DesktopMediator;
import com.zalnovel.framework.support.PermissionManager;
import com.zalnovel.framework.support.ScreenDensityHelper;
import com.zalnovel.framework.util.FlagUtils;
import com.zalnovel.framework.util.ScalingContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Service that shows its app in floating windows over other apps. Start intents carry the
 * window id in the int extra "id"; a plain start shows that window, and the ACTION_* commands
 * close, close all or hide. The hooks return false to leave the default action alone and true to
 * cancel it.
 */
public abstract class AndromiumFramework extends Service {
  /** Start intent actions the service handles itself; any other action goes to onNewCommandIntent. */
  public static final String ACTION_SHOW = "com.zalnovel.framework.SHOW";
  public static final String ACTION_HIDE = "com.zalnovel.framework.HIDE";
  public static final String ACTION_CLOSE = "com.zalnovel.framework.CLOSE";
  public static final String ACTION_CLOSE_ALL = "com.zalnovel.framework.CLOSE_ALL";

  /** The window id of a start intent, and the one used when it has none. */
  public static final String WINDOW_ID_KEY = "id";
  public static final int DEFAULT_ID = 0;

  /** A StandOutLayoutParams position that asks the framework to place the window: centred. */
  public static final int AUTO_POSITION = Integer.MIN_VALUE + 1;

  /**
   * One app instance per service: the one created or shown last. Window calls it for maximize
   * and minimize.
   */
  protected AndromiumApi mAndromiumAppInstance;
  /**
   * The first start intent. Apps keep this object, so later starts replace its extras rather than
   * the object.
   */
  protected Intent launchIntent;
  protected WindowManager mWindowManager;

  /** Windows by id, in the order they were first shown; hidden windows stay here. */
  private final Map<Integer, Window> windows = new LinkedHashMap<>();
  private Window focusedWindow;
  private DesktopMediator desktopMediator;

  public abstract Window createWindow(int id);

  public abstract AndromiumApi getAndromiumAppInstance(int id);

  /**
   * Shows the window with this id, creating it and the app instance when needed.
   */
  public abstract void show(int appId);

  /** True keeps the windows open. */
  public abstract boolean onCloseAll();

  /** True keeps the windows shown when the desktop minimizes all apps. */
  public abstract boolean onHideAll();

  /** True keeps the window manager from getting these params. */
  public abstract boolean onUpdate(int id, Window window, StandOutLayoutParams params);

  /** Called each time a window is shown or brought to the front, after launchIntent is updated. */
  public abstract boolean onBringToFront(int id, Window window);

  /** True cancels the focus change. */
  public abstract boolean onFocusChange(int id, Window window, boolean focus);

  /** Start intents that are not framework commands or show requests; true if handled. */
  public abstract boolean onNewCommandIntent(Intent commandIntent);

  /** A shortcut from getKeyboardShortcuts that the desktop saw pressed. */
  protected abstract void onKeyboardShortcutFired(ShortcutEvent event);

  /** Shortcuts the desktop should catch while this app is in front; null for none. */
  public abstract List<ShortcutEvent> getKeyboardShortcuts();

  /**
   * Sends the service a command to close all its windows, for callers that hold only a Context.
   */
  public static void closeAll(Context context, Class<? extends AndromiumFramework> cls) {
    context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Lets the show paths apply the launch extra "andromium_os_scaling" through the base context.
    super.attachBaseContext(base instanceof ScalingContextWrapper ? base : ScalingContextWrapper.wrap(base));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    desktopMediator = DesktopMediator.getInstance();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    intent.setExtrasClassLoader(getClassLoader());
    String action = intent.getAction();
    int appId = intent.getIntExtra(WINDOW_ID_KEY, DEFAULT_ID);

    if (ACTION_CLOSE.equals(action)) {
      close(appId);
    } else if (ACTION_CLOSE_ALL.equals(action)) {
      closeAll();
    } else if (ACTION_HIDE.equals(action)) {
      hideWindow(appId, true);
    } else if (ZalnovelActionTypes.MINIMIZE_ALL_APPS.toString().equals(action)) {
      hideAll();
    } else if (intent.hasExtra(ZalnovelConstants.ANDROMIUM_APP_KEYBOARD_SHORTCUT_FIRED)) {
      ShortcutEvent event = intent.getParcelableExtra(ZalnovelConstants.ANDROMIUM_APP_KEYBOARD_SHORTCUT_FIRED);
      onKeyboardShortcutFired(event);
    } else if (action == null || ACTION_SHOW.equals(action)
        || ZalnovelConstants.ANDROMIUM_APP_INTENT_STRING.equals(action)) {
      if (launchIntent == null) {
        launchIntent = new Intent(intent);
      } else {
        launchIntent.replaceExtras(intent);
      }

      PermissionManager permissionManager = new PermissionManager(this);
      if (permissionManager.hasAllPermission()) {
        show(appId);
      } else {
        // Nothing is shown until the user has granted what is missing and the desktop starts the
        // app again.
        permissionManager.askPermission(getAppName());
        desktopMediator.notifyDesktopAppStatus(this, ZalnovelAppStatusTypes.NO_PERMISSION_STATUS, getAppName());
        stopIfNoWindow();
      }
    } else {
      onNewCommandIntent(intent);
    }

    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    for (Integer appId : new ArrayList<>(windows.keySet())) {
      close(appId);
    }
  }

  public Window getWindow(int appId) {
    return windows.get(appId);
  }

  /**
   * Adds the window to the window manager, or only brings it forward if it is already shown, then
   * focuses it and tells the desktop its shortcuts.
   */
  public void displayWindow(Window window, int appId) {
    windows.put(appId, window);

    if (window.mVisibility != Window.VISIBILITY_VISIBLE) {
      mWindowManager.addView(window, window.getLayoutParams());
      window.mVisibility = Window.VISIBILITY_VISIBLE;
      mAndromiumAppInstance.onShow();
    }

    window.windowMovedToFront(true);
    onBringToFront(appId, window);
    focus(appId);

    List<ShortcutEvent> shortcuts = getKeyboardShortcuts();
    desktopMediator.notifyDesktopOfKeyboardShortcuts(this, getAppName(),
        shortcuts == null ? new ArrayList<ShortcutEvent>() : new ArrayList<>(shortcuts));
  }

  /**
   * Takes the window off the screen but keeps it, so show brings it back as it was.
   *
   * @param fromDesktop true when the desktop asked for it, so it is not told back
   */
  public void hideWindow(int appId, boolean fromDesktop) {
    Window window = getWindow(appId);
    if (window == null || window.mVisibility != Window.VISIBILITY_VISIBLE) {
      return;
    }

    unFocus(window);
    mWindowManager.removeView(window);
    window.mVisibility = Window.VISIBILITY_GONE;
    mAndromiumAppInstance.onHide();

    if (!fromDesktop) {
      desktopMediator.notifyDesktopAppStatus(this, ZalnovelAppStatusTypes.MINIMIZED_STATUS, getAppName());
    }
  }

  /**
   * Hides every shown window unless onHideAll keeps them.
   */
  public void hideAll() {
    if (onHideAll()) {
      return;
    }
    for (Integer appId : new ArrayList<>(windows.keySet())) {
      hideWindow(appId, true);
    }
  }

  /**
   * Removes the window for good, tells the app and the desktop, and stops the service once no
   * window is left.
   */
  public void close(int appId) {
    Window window = windows.remove(appId);
    if (window == null) {
      return;
    }

    if (focusedWindow == window) {
      focusedWindow = null;
    }
    if (window.mVisibility == Window.VISIBILITY_VISIBLE) {
      mWindowManager.removeView(window);
    }
    window.mVisibility = Window.VISIBILITY_GONE;

    if (mAndromiumAppInstance != null) {
      mAndromiumAppInstance.onClose();
    }
    desktopMediator.notifyDesktopAppStatus(this, ZalnovelAppStatusTypes.EXIT_STATUS, getAppName());
    stopIfNoWindow();
  }

  /**
   * Closes every window unless onCloseAll keeps them.
   */
  public void closeAll() {
    if (onCloseAll()) {
      return;
    }
    for (Integer appId : new ArrayList<>(windows.keySet())) {
      close(appId);
    }
    stopIfNoWindow();
  }

  private void stopIfNoWindow() {
    if (windows.isEmpty()) {
      stopSelf();
    }
  }

  /**
   * Moves the focus to this window from the one that had it.
   *
   * @return true if the window took the focus
   */
  public boolean focus(int appId) {
    Window window = getWindow(appId);
    if (window == null) {
      return false;
    }
    if (focusedWindow != null && focusedWindow != window) {
      unFocus(focusedWindow);
    }
    boolean focused = window.onFocus(true);
    if (focused) {
      focusedWindow = window;
    }
    return focused;
  }

  public boolean unFocus(Window window) {
    if (focusedWindow == window) {
      focusedWindow = null;
    }
    return window.onFocus(false);
  }

  /**
   * Gives a shown window its new params, unless onUpdate keeps them back. A hidden window picks
   * them up when it is added again.
   */
  public void updateViewLayout(int appId, StandOutLayoutParams params, int visibility) {
    Window window = getWindow(appId);
    if (window == null || onUpdate(appId, window, params)) {
      return;
    }
    if (window.mVisibility == Window.VISIBILITY_VISIBLE) {
      mWindowManager.updateViewLayout(window, params);
    }
  }

  /**
   * The params of a new window, from the app's WindowConfig: its size is for a 1920x1080 display
   * and follows the real one when isScaleWindow(), and the window is centred. It can be resized
   * down to the default window size.
   */
  public StandOutLayoutParams getParams(int appId, Window window) {
    WindowConfig config = mAndromiumAppInstance.getWindowConfiguration();
    int width = config.getWidth();
    int height = config.getHeight();

    if (config.isScaleWindow()) {
      width = (int) (width * ScreenDensityHelper.getDisplayWidthDensityAdjustment(this));
      height = (int) (height * ScreenDensityHelper.getDisplayHeightDensityAdjustment(this));
    }

    // Resizing stops at the default window size.
    int minWidth = ZalnovelAssetLoader.getDimensionPixelSize(this, SIO.dimen.window_default_size_width);
    int minHeight = ZalnovelAssetLoader.getDimensionPixelSize(this, SIO.dimen.window_default_size_height);

    return new StandOutLayoutParams(appId, width, height, AUTO_POSITION, AUTO_POSITION, minWidth, minHeight);
  }

  /**
   * System decorations and moving by drag for every window; no resizing when the WindowConfig is
   * not resizable.
   */
  public int getFlags(int appId) {
    int flags = AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM
        | AndromiumFrameworkFlags.FLAG_BODY_MOVE_ENABLE
        | AndromiumFrameworkFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP;

    if (!mAndromiumAppInstance.getWindowConfiguration().isResizable()) {
      flags = FlagUtils.addFlag(flags, AndromiumFrameworkFlags.FLAG_DECORATION_RESIZE_DISABLE);
    }
    return flags;
  }

  /**
   * The application's theme, so app bodies inflate as they would in an activity.
   */
  public int getThemeStyle() {
    int theme = getApplicationInfo().theme;
    return theme != 0 ? theme : android.R.style.Theme_Material_Light_NoActionBar;
  }

  /**
   * The name the desktop knows this app by: the service's class name.
   */
  public String getAppName() {
    return getClass().getName();
  }

  public boolean onTouchBody(int appId, Window window, View view, MotionEvent event) {
    return false;
  }

  public boolean onKeyEvent(int appId, Window window, KeyEvent event) {
    return mAndromiumAppInstance != null && mAndromiumAppInstance.onKeyEvent(event);
  }

  public void onWindowMove(MotionEvent event) {
    if (mAndromiumAppInstance != null) {
      mAndromiumAppInstance.onWindowMove(event);
    }
  }

  public void onResize(MotionEvent event) {
    if (mAndromiumAppInstance != null) {
      mAndromiumAppInstance.onResize(event);
    }
  }

  private int shadowSize(int appId) {
    return FlagUtils.isFlagSet(getFlags(appId), AndromiumFrameworkFlags.FLAG_DECORATION_SYSTEM)
        ? ZalnovelAssetLoader.getDimensionPixelSize(this, SIO.dimen.frame_window_padding) : 0;
  }

  /**
   * Overlay window params, TOP|LEFT based, that let touches outside reach the window below and
   * report them, and that take key events only while focused.
   */
  public class StandOutLayoutParams extends WindowManager.LayoutParams {
    /** How far a touch may travel, in px, and still be a tap rather than a drag. */
    public int threshold;
    public int minWidth, minHeight, maxWidth, maxHeight;

    /**
     * @param xpos the left edge, or AUTO_POSITION to centre the window across the display
     * @param ypos the top edge, or AUTO_POSITION to centre the window down the display
     */
    @SuppressWarnings("deprecation")
    public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
      // w and h are the visible window; a decorated window adds its shadow padding around it.
      super(w + 2 * shadowSize(id), h + 2 * shadowSize(id),
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
          FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_LAYOUT_NO_LIMITS | FLAG_NOT_FOCUSABLE,
          PixelFormat.TRANSLUCENT);

      DisplayMetrics metrics = getResources().getDisplayMetrics();
      gravity = Gravity.TOP | Gravity.LEFT;
      x = xpos == AUTO_POSITION ? (metrics.widthPixels - width) / 2 : xpos;
      y = ypos == AUTO_POSITION ? (metrics.heightPixels - height) / 2 : ypos;

      this.minWidth = minWidth;
      this.minHeight = minHeight;
      maxWidth = Integer.MAX_VALUE;
      maxHeight = Integer.MAX_VALUE;
      threshold = ViewConfiguration.get(AndromiumFramework.this).getScaledTouchSlop();
    }

    /**
     * A focused window takes key events; an unfocused one lets them go to the window below.
     */
    public void setFocusFlag(boolean focused) {
      if (focused) {
        flags &= ~FLAG_NOT_FOCUSABLE;
      } else {
        flags |= FLAG_NOT_FOCUSABLE;
      }
    }
  }
}
