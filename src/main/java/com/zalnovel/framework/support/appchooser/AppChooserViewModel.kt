/*
 * Wraps an AppChooserSpec with a selection flag and exposes its resolveInfo.
 */
package com.zalnovel.framework.support.appchooser

import android.content.pm.ResolveInfo

data class AppChooserViewModel(val spec : AppChooserSpec, val selected : Boolean = false)
{
    val resolveInfo: ResolveInfo
        get() = spec.resolveInfo
}
