/*
 * Builds the rounded-rectangle backgrounds used by the dialogs. The primary and secondary variants
 * pass through rippleCompat, so they gain touch feedback where the platform supports it.
 */
package com.zalnovel.framework.views

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build

fun cornerDrawable(radius: Float): Drawable = GradientDrawable().apply {
    setColor(Color.WHITE)
    cornerRadius = radius
}

fun selectorDialogPrimaryBackground(radius: Float) = GradientDrawable().apply {
    setColor(ZALNOVEL_BLUE)
    cornerRadius = radius
}.rippleCompat()

/**
 * The stroke width is in pixels and is drawn in ZALNOVEL_BLUE.
 */
fun selectorDialogSecondaryBackground(radius: Float, stroke: Int) = GradientDrawable().apply {
    setColor(Color.WHITE)
    setStroke(stroke, ZALNOVEL_BLUE)
    cornerRadius = radius
}.rippleCompat()

/**
 * On API 21 and up, the drawable becomes the content layer of a RippleDrawable with no mask, so
 * the ripple is bounded by that content. Older versions get the same drawable back unchanged.
 */
fun Drawable.rippleCompat() = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
        RippleDrawable(ColorStateList.valueOf(ZALNOVEL_RIPPLE), this, null)
    else -> this
}
