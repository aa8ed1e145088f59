package com.zalnovel.framework.annotation

/**
 * Marks code that is used by the desktop version of the app.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DesktopUse
