/*
 * Wraps a Context so the app's resources can report a scaled, tablet-sized display and later be
 * put back. injectScaling multiplies the saved densities by the launch intent's
 * "andromium_os_scaling" float, raises a smallest width under 600dp to 600 with densityDpi set to
 * DENSITY_HIGH, and reports small, normal and large layouts as xlarge. uninject writes the saved
 * values back. Both calls do nothing in mobile mode. The original fields are the state shared
 * between the two calls.
 */
package com.zalnovel.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zalnovel.framework.constants.ZalnovelConstants;

public class ScalingContextWrapper extends ContextWrapper {
  /**
   * The smallest width in dp that injectScaling raises narrower configurations to.
   */
  private static final int COMMON_TABLET_SIZE = 600;

  private float originalDensity;
  private float originalScaledDensity;
  private int originalConfigDensity;
  private int originalScreenLayoutSize;
  private int originalSmallestScreenWidthDp;

  private ScalingContextWrapper(Context context) {
    super(context);
  }

  public static ContextWrapper wrap(Context context) {
    return new ScalingContextWrapper(context);
  }

  @SuppressLint({"InlinedApi"})
  public void injectScaling(Intent launchIntent) {
    if (!isMobileMode()) {
      ZalnovelLogger.d("Applying scaled configuration");

      DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();

      // Both fields start at zero, so only the first injection saves the real densities. Later
      // injections scale from those saved values instead of compounding, e.g. density 2.0 with
      // scaling 1.5 gives 3.0 on every call, not 4.5.
      if (originalDensity <= 0 && originalScaledDensity <= 0) {
        originalDensity = newDisplayMetrics.density;
        originalScaledDensity = newDisplayMetrics.scaledDensity;
        ZalnovelLogger.d("Saving originalDensity %f - %f", originalDensity, originalScaledDensity);
      }

      float newUiScaling = launchIntent.getFloatExtra("andromium_os_scaling", ZalnovelConstants.NORMAL_SCALING);
      newDisplayMetrics.density = originalDensity * newUiScaling;

      newDisplayMetrics.scaledDensity = originalScaledDensity * newUiScaling;
      ZalnovelLogger.d("New densities %f - %f", newDisplayMetrics.density, newDisplayMetrics.scaledDensity);

      Configuration configuration = getResources().getConfiguration();

      // Raise the smallest width and density to tablet values, remembering the originals.
      if (configuration.smallestScreenWidthDp < COMMON_TABLET_SIZE) {
        // After one injection the width reads 600, so a later call skips this block and keeps the
        // real values saved here.
        originalSmallestScreenWidthDp = configuration.smallestScreenWidthDp;
        originalConfigDensity = configuration.densityDpi;

        configuration.smallestScreenWidthDp = COMMON_TABLET_SIZE;
        configuration.densityDpi = DisplayMetrics.DENSITY_HIGH;
      }

      // Report small, normal and large screen layouts as xlarge. The real size is saved only once,
      // so a second call does not save the XLARGE the first one set.
      if (originalScreenLayoutSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
        originalScreenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      }

      // An xlarge or undefined original size leaves screenLayout as it is.
      switch (originalScreenLayoutSize) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
          // The saved size bits are cleared before XLARGE is added because the sizes share one
          // mask: NORMAL (2) or LARGE (3) ORed with XLARGE (4) would give other values.
          configuration.screenLayout = FlagUtils.removeFlag(configuration.screenLayout, originalScreenLayoutSize);
          configuration.screenLayout = FlagUtils.addFlag(configuration.screenLayout, Configuration.SCREENLAYOUT_SIZE_XLARGE);
          break;
      }

      ZalnovelLogger.d("Updating configuration: %s", configuration);
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
  }

  @SuppressLint({"InlinedApi"})
  public void uninject() {
    if (!isMobileMode()) {
      ZalnovelLogger.d("Resetting scaled configuration");

      // The saved fields stay zero until injectScaling has stored them, and those stored values
      // are what gets written back here.
      DisplayMetrics originalDisplayMetrics = getResources().getDisplayMetrics();
      originalDisplayMetrics.density = originalDensity;
      originalDisplayMetrics.scaledDensity = originalScaledDensity;

      Configuration configuration = getResources().getConfiguration();

      // Only restore values that injectScaling actually replaced
      if (originalSmallestScreenWidthDp > 0) {
        configuration.smallestScreenWidthDp = originalSmallestScreenWidthDp;
      }
      // XLARGE is swapped back for the saved size, e.g. 4 becomes NORMAL (2). If the saved size
      // was XLARGE, the bits end unchanged.
      configuration.screenLayout = FlagUtils.removeFlag(configuration.screenLayout, Configuration.SCREENLAYOUT_SIZE_XLARGE);
      configuration.screenLayout = FlagUtils.addFlag(configuration.screenLayout, originalScreenLayoutSize);
      if (originalConfigDensity > 0) {
        configuration.densityDpi = originalConfigDensity;
      }

      ZalnovelLogger.d("Updating configuration: %s", configuration);
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
  }

  /**
   * Mobile mode means the package is com.zalnovel.apps or the manifest meta-data mobile_mode is
   * true. A failed lookup, or another package with no meta-data, counts as not mobile, so scaling
   * is applied.
   */
  private boolean isMobileMode() {
    boolean isMobileMode = false;

    try {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

      isMobileMode = "com.zalnovel.apps".equals(ai.packageName) || ai.metaData.getBoolean("mobile_mode");
    } catch (PackageManager.NameNotFoundException e) {
      ZalnovelLogger.e(e, "Failed to load meta-data, NameNotFound");
    } catch (NullPointerException e) {
      ZalnovelLogger.e(e, "Failed to load meta-data, NullPointer");
    }

    return isMobileMode;
  }
}
