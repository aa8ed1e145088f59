package com.zalnovel.support.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * View helpers that need no Context.
 */
public class ViewUtil
{
    private ViewUtil()
    {
    }

    /**
     * Uses the system display metrics, so it can be called without a Context. For example, at a
     * density of 2, 12 dp gives 24 px.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }
}
