// Stand-in for Anko's View.applyRecursively (org.jetbrains.anko), written from this project's callers.
package org.jetbrains.anko

import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

/** Runs style on this view and, for a ViewGroup, on every view below it. */
fun <T : View> T.applyRecursively(style: (View) -> Unit): T {
    AnkoInternals.applyRecursively(this, style)
    return this
}
