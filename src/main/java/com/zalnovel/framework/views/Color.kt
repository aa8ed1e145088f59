package com.zalnovel.framework.views

import android.graphics.Color

/**
 * Alpha 0x96 (150 of 255, about 59% opaque) over the ZALNOVEL_BLUE colour.
 */
val BLUE_60 =       Color.parseColor("#9623BBDC")
val ZALNOVEL_BLUE =   Color.parseColor("#23BBDC")
/**
 * Black at alpha 0x30, used as the ripple tint.
 */
val ZALNOVEL_RIPPLE = Color.parseColor("#30000000")
val SECONDARY_TEXT =Color.parseColor("#969696")
