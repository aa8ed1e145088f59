/*
 * Lazily computes how the default display's size compares with a 1920x1080 target, caching both
 * ratios in static fields that start at -1 to mean not yet computed.
 */
package com.zalnovel.framework.support;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDensityHelper {

  private static double widthDensityAdjustment = -1;
  private static double heightDensityAdjustment = -1;
  private static int targetWidth = 1920;
  private static int targetHeight = 1080;

  public static double getDisplayWidthDensityAdjustment(final Context context) {
    if (widthDensityAdjustment <= 0) {
      calculateDisplayDensityAdjustment(context);
    }
    return widthDensityAdjustment;
  }

  public static double getDisplayHeightDensityAdjustment(final Context context) {
    if (heightDensityAdjustment <= 0) {
      calculateDisplayDensityAdjustment(context);
    }
    return heightDensityAdjustment;
  }

  /**
   * Sets both ratios together, so the first call to either getter fills both. Example: a 1280x720
   * display gives about 0.667 for each.
   */
  private static void calculateDisplayDensityAdjustment(final Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display phoneDisplay = wm.getDefaultDisplay();
    Point phoneSize = new Point();
    phoneDisplay.getSize(phoneSize);
    // Ratio of the display size to the 1920x1080 target size.
    widthDensityAdjustment = (phoneSize.x + 0.0) / targetWidth;
    // Adding 0.0 forces double division; 720 / 1080 in ints would be 0.
    heightDensityAdjustment = (phoneSize.y + 0.0) / targetHeight;
  }
}
