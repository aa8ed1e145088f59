/*
 * Holds a MIME type, package, launch name and chooser type; EMPTY sets every string to "" and the
 * type to ACTIVITY.
 */
package com.zalnovel.framework.model

data class AppChooseMetadata (
    val mimeType : String,
    val packageName : String,
    val launchName : String,
    val type: AppChooserType) {

    companion object {
        val EMPTY = AppChooseMetadata("", "", "", AppChooserType.ACTIVITY)
    }
}
