// Stand-in for Anko's AnkoComponent and AnkoContext (org.jetbrains.anko), written from this project's callers.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * A piece of UI built in code: createView returns the root view it made inside ui.
 */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * The root a view DSL starts from. The first view built in it becomes its view; when
 * setContentView is true and ctx is an Activity, that view also becomes the activity's content.
 */
class AnkoContext<out T> private constructor(val ctx: Context,
                                             val owner: T,
                                             private val setContentView: Boolean) : ViewManager {
    private var root: View? = null

    val view: View
        get() = root ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (root != null) {
            throw IllegalStateException("View is already set: $root")
        }
        root = view
        if (setContentView && ctx is Activity) {
            ctx.setContentView(view)
        }
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("AnkoContext holds a single root view")
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException("AnkoContext holds a single root view")
    }

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
                AnkoContext(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean): AnkoContext<T> =
                AnkoContext(ctx, owner, setContentView)
    }
}
