package com.zalnovel.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

/**
 * Static resource helpers for the window framework. Unlike the apps' injected ResourceUtil, these
 * need no instance.
 */
public class ResourceUtil {

  private ResourceUtil() {
  }

  /**
   * The application label from the manifest, e.g. the name shown in the window title.
   */
  public static CharSequence getAppLabel(Context context) {
    return context.getApplicationInfo().loadLabel(context.getPackageManager());
  }

  /**
   * Converts dp to px with the system display metrics, since no Context is given.
   */
  public static float convertDpToPixel(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

  @SuppressWarnings("deprecation")
  public static int getColor(Context context, int colorRes) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColor(colorRes);
    }
    return context.getResources().getColor(colorRes);
  }
}
