/*
 * Callbacks the presenter uses to show apps, hide the footer and close.
 */
package com.zalnovel.framework.support.appchooser

interface ChooserTargetScreen {
  fun updateHandlingApps(apps: List<AppChooserViewModel>)

  fun hideFooter()

  fun exit()
}
