package com.zalnovel.framework.util;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.annotation.NonNull;

import java.io.File;

public class AppInfoKeyGenerator {

  /**
   * Zalnovel apps get "package/service", e.g. "a.b" and "a.b.S" give "a.b/a.b.S" on Android.
   * Fullscreen apps get the package name alone.
   */
  public String appInfoIdFromResolveInfo(@NonNull ResolveInfo resolveInfo, boolean isZalnovelApp) {
    ServiceInfo zalnovelApp = resolveInfo.serviceInfo;
    ActivityInfo fullScreenApp = resolveInfo.activityInfo;

    // serviceInfo is null when resolveInfo came from an activity query, and vice versa.
    if (isZalnovelApp && zalnovelApp == null) {
      throw new IllegalStateException(
          "Attempting to generator key for a Zalnovel App, but no serviceInfo exists. Did you use "
              + "queryIntentServices?");
    }

    if (!isZalnovelApp && fullScreenApp == null) {
      throw new IllegalStateException("Attempting to generator key for a Fullscreen App, but no "
          + "activityInfo exists. Did you use queryIntentActivities?");
    }

    // Zalnovel apps are keyed by package and service name, fullscreen apps by package name only
    return isZalnovelApp ? zalnovelApp.packageName + File.separator + zalnovelApp.name : convertCharSeqToString(fullScreenApp.packageName);
  }

  private String convertCharSeqToString(CharSequence charSequence) {
    // A null input gives null, not "null".
    return charSequence == null ? null : charSequence + "";
  }
}
