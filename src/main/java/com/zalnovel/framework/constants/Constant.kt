/*
 * Declares three string keys marked DesktopUse, each valued as its camel-case name.
 */
package com.zalnovel.framework.constants

import com.zalnovel.framework.annotation.DesktopUse

@DesktopUse const val TARGET_INTENT_KEY = "targetIntentKey"
@DesktopUse const val DATA_TYPE_KEY = "dataTypeKey"
@DesktopUse const val ACTIVITY_NAME_KEY = "activityNameKey"
