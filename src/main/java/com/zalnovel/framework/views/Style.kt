/*
 * Returns styling lambdas for the dialog's text views. Each takes Any so it can be passed to
 * Anko's applyRecursively, which calls it on a view and all its descendants, and anything that is
 * not a TextView is skipped.
 */
package com.zalnovel.framework.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.TextView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor

fun dialogPrimary(): (Any) -> Unit = {
    if (it is TextView) {
        it.textSize = 14f
        // Adds 14px of extra line spacing with a multiplier of 1, against 5px for the body style.
        it.setLineSpacing(14f, 1f)
        it.textColor = Color.BLACK
    }
}

fun dialogSecondary(): (Any) -> Unit = {
    if (it is TextView) {
        it.textSize = 14f
        it.setLineSpacing(5f, 1f)
        it.textColor = SECONDARY_TEXT
    }
}

fun dialogPrimaryButton(ui: AnkoContext<Context>): (Any) -> Unit = {
    if (it is TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            it.isAllCaps = true
        }

        it.textColor = Color.WHITE
        it.backgroundCompat(selectorDialogPrimaryBackground(ui.ctx.dip(2).toFloat()))
        it.textSize = 10f
        it.padding = ui.ctx.dip(8)
    }
}

fun dialogSecondaryButton(ui: AnkoContext<Context>): (Any) -> Unit = {
    if (it is TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            it.isAllCaps = true
        }

        it.textColor = ZALNOVEL_BLUE
        // Integer division: dip(1) is 1px at density 1, giving 0, and 3px at density 3, giving 1.
        it.backgroundCompat(selectorDialogSecondaryBackground(ui.ctx.dip(2).toFloat(), ui.ctx.dip(1) / 2))
        it.textSize = 10f
        it.padding = ui.ctx.dip(8)
    }
}
