/*
 * Sets a view's background through setBackground from API 16, and through the older
 * setBackgroundDrawable below that.
 */
package com.zalnovel.framework.views

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import org.jetbrains.anko.backgroundDrawable

internal fun View.backgroundCompat(drawable: Drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        background = drawable
    } else {
        backgroundDrawable = drawable
    }
}
