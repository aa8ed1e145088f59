/*
 * Three chooser target kinds; toString returns a label identical to the constant's name.
 */
package com.zalnovel.framework.model

enum class AppChooserType(private val type: String) {
    ACTIVITY("ACTIVITY"),
    SERVICE("SERVICE"),
    INTERNAL_SERVICE("INTERNAL_SERVICE");

    override fun toString(): String {
        return type
    }
}
