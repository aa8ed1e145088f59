// Stand-in for Anko's view DSL (org.jetbrains.anko): the ViewManager builders this project calls, written from its callers.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

/**
 * Makes a view in the context of its parent, runs init on it, then adds it to the parent: a
 * ViewGroup gets it as its last child, an AnkoContext takes it as its root.
 */
private fun <T : View> ViewManager.build(factory: (Context) -> T, init: T.() -> Unit): T {
    val ctx = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or an AnkoContext")
    }
    val view = factory(ctx)
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, view.layoutParams)
    }
    return view
}

fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = build(::_FrameLayout, init)

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = build(::_RelativeLayout, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = build(::_LinearLayout, init)

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout = build(::_LinearLayout) {
    orientation = LinearLayout.VERTICAL
    init()
}

fun ViewManager.textView(init: TextView.() -> Unit): TextView = build(::TextView, init)

fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit): TextView = build(::TextView) {
    setText(text)
    init()
}

fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = build(::ImageView, init)

fun ViewManager.imageView(imageDrawable: Drawable?, init: ImageView.() -> Unit): ImageView = build(::ImageView) {
    setImageDrawable(imageDrawable)
    init()
}

fun ViewManager.view(init: View.() -> Unit): View = build(::View, init)

fun ViewManager.space(init: Space.() -> Unit): Space = build(::Space, init)

fun ViewManager.horizontalProgressBar(init: ProgressBar.() -> Unit): ProgressBar =
        build({ ctx -> ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal) }, init)
