/*
 * Null-safe emptiness check: isEmpty is true for null or a zero-length sequence.
 */
package com.zalnovel.apps.util;

import android.support.annotation.Nullable;

public class StringUtil {

    private StringUtil() {}

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
