package com.zalnovel.apkwrap;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class ZalnovelUtils {

    private ZalnovelUtils() {
    }

    /**
     * True when View.setBackground exists, which is from Jelly Bean (API 16) on.
     */
    public static boolean isJellybeanOrGreater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
