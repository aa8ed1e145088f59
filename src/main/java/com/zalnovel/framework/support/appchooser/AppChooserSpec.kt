/*
 * Pairs a resolved app entry with its chooser type and an optional activity name.
 */
package com.zalnovel.framework.support.appchooser

import android.content.pm.ResolveInfo
import com.zalnovel.framework.model.AppChooserType

data class AppChooserSpec(val resolveInfo : ResolveInfo, val type : AppChooserType, val activityName : String = "")
