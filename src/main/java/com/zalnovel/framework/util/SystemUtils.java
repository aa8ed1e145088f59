package com.zalnovel.framework.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnovel.apkwrap.AndromiumControllerService;
import com.zalnovel.framework.constants.ZalnovelActionTypes;

import java.util.List;

/**
 * Queries running services and sends broadcasts that launch apps and windows.
 */
public class SystemUtils {
  private final Context context;
  private final String ZALNOVEL_SERVICE_NAME = AndromiumControllerService.class.getCanonicalName();

  public SystemUtils(Context context) {
    this.context = context;
  }

  public boolean isZalnovelServiceRunning() {
    boolean zalnovelIsRunning = false;
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    // Integer.MAX_VALUE lists every running service. A match is by the class name of
    // AndromiumControllerService.
    List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
    for (ActivityManager.RunningServiceInfo runningService : services) {
      if (ZALNOVEL_SERVICE_NAME.equals(runningService.service.getClassName())) {
        zalnovelIsRunning = true;
        break;
      }
    }

    return zalnovelIsRunning;
  }

  public void launchSecondaryBrowserWindow() {
    Intent browserIntent = new Intent();

    //  we want to start a secondary browser window
    browserIntent.setAction(ZalnovelActionTypes.START_SECONDARY_BROWSER_WINDOW.toString());
    // Sets an explicit component, so only that receiver in that package gets the broadcast.
    browserIntent.setComponent(new ComponentName("com.andromium.os", "com.andromium.support.FrameworkMediatorReceiver"));

    context.sendBroadcast(browserIntent);
  }

  /**
   * Sent with an action only, so any receiver registered for it may get it.
   */
  public void launchZalnovelShortcutUsingCategory(String appShortcutCategory, final Bundle extraIntentValues) {
    Intent sendIntent = new Intent();

    //  we want to start a shortcut window
    sendIntent.setAction(ZalnovelActionTypes.USER_SHORTCUT_APP_REQUEST.toString());

    //  add the package category we want to send to the system
    sendIntent.putExtra("andromium_shortcut", appShortcutCategory);

    // Extras are added after the category, so an "andromium_shortcut" key in extraIntentValues
    // replaces it.
    if (extraIntentValues != null) {
      sendIntent.putExtras(extraIntentValues);
    }

    context.sendBroadcast(sendIntent);
  }

  public void launchZalnovelAppWithUniqueId(String uniqueId, final Bundle extraIntentValues) {
    Intent sendIntent = new Intent();

    //  we want to start a zalnovel application identified by the passed params
    sendIntent.setAction(ZalnovelActionTypes.ZALNOVEL_APP_LAUNCH.toString());
    sendIntent.putExtra("com.zalnovel.app.unique.id", uniqueId);

    // Extras are added after the id, so a "com.zalnovel.app.unique.id" key in extraIntentValues
    // replaces it.
    if (extraIntentValues != null) {
      sendIntent.putExtras(extraIntentValues);
    }

    context.sendBroadcast(sendIntent);
  }

  /**
   * Sent with the action and package name only; no extra values are passed.
   */
  public void notifyLaunchingFullScreenApp(String appPackageName) {
    Intent sendIntent = new Intent();

    //  we want to start a fullscreen application identified by the passed params
    sendIntent.setAction(ZalnovelActionTypes.FULL_SCREEN_APP_LAUNCH.toString());
    sendIntent.putExtra("zalnovel_full_screen_app_package", appPackageName);

    context.sendBroadcast(sendIntent);
  }

}
