// Stand-in for Anko's org.jetbrains.anko.internals.AnkoInternals, written from this project's callers.
package org.jetbrains.anko.internals

import android.view.View
import android.view.ViewGroup

object AnkoInternals {
    /** Runs style on v, then on each child of v, depth first. */
    fun applyRecursively(v: View, style: (View) -> Unit) {
        style(v)
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                applyRecursively(v.getChildAt(i), style)
            }
        }
    }
}
