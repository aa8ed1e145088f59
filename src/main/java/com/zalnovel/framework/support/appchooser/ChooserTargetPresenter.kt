/*
 * Loads the apps that can handle an intent on a background thread, then on the UI thread does one
 * of three things. With no match it clears the list and hides the footer. With one match it
 * launches it. With several it shows a selectable list. The two button handlers read the shared
 * selectedPosition and handlingApps. "Just once" launches the chosen app, and "always" also saves
 * it as the default for the intent's MIME type. Every path except the empty-list case ends by
 * asking the screen to exit.
 */
package com.zalnovel.framework.support.appchooser

import android.content.Intent
import com.zalnovel.framework.model.ActivityChooseRepository
import com.zalnovel.framework.model.AppChooseMetadata
import com.zalnovel.framework.model.AppChooserType
import com.zalnovel.framework.model.ApplicationMetadataRepository
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ChooserTargetPresenter(
  internal val screen: ChooserTargetScreen,
  internal val appLaunchDelegate: AppLaunchDelegate,
  private val metadataStorage: ApplicationMetadataRepository,
  internal val repository: ActivityChooseRepository) {

  internal var handlingApps: List<AppChooserViewModel> = emptyList()
  /**
   * A value of -1 means nothing is selected. Both button handlers then skip launching but still
   * exit.
   */
  private var selectedPosition = -1

  fun queryHandlingApps(queryIntent: Intent) {
    doAsync {
      val apps = repository.getHandlingApps(queryIntent)
      uiThread {
        when {
          apps.isEmpty() -> {
            screen.updateHandlingApps(emptyList())
            screen.hideFooter()
          }
          apps.size == 1 -> {
            // A single match is launched directly, without showing the list, so handlingApps stays
            // empty.
            appLaunchDelegate.launch(apps[0])
            screen.exit()
          }
          else -> {
            handlingApps = apps.map { AppChooserViewModel(it) }
            screen.updateHandlingApps(handlingApps)
          }
        }
      }
    }
  }

  fun selectItemAt(position: Int) {
    selectedPosition = position
    // Rebuilds the list so only the tapped index is marked. For example, position 2 of four items
    // gives false, false, true, false.
    handlingApps = handlingApps.mapIndexed { index, model ->
      model.copy(selected = position == index)
    }
    screen.updateHandlingApps(handlingApps)
  }

  fun onJustOnceClicked() {
    if (selectedPosition != -1) {
      appLaunchDelegate.launch(handlingApps[selectedPosition].spec)
    }
    screen.exit()
  }

  fun onAlwaysClicked(queryIntent: Intent) {
    if (selectedPosition != -1) {
      val selectedApp = handlingApps[selectedPosition].spec
      appLaunchDelegate.launch(selectedApp)
      // Stores the choice so later queries with the same MIME type can skip the chooser.
      metadataStorage.saveDefaultApp(makeMetadata(queryIntent, selectedApp))
    }
    screen.exit()
  }

  /**
   * Takes the package and class from serviceInfo for both service types and from activityInfo for
   * activities. Any other type throws IllegalArgumentException.
   */
  private fun makeMetadata(queryIntent: Intent, spec: AppChooserSpec): AppChooseMetadata {
    return when (spec.type) {
      AppChooserType.SERVICE ->
        AppChooseMetadata(
          queryIntent.type,
          spec.resolveInfo.serviceInfo.packageName,
          spec.resolveInfo.serviceInfo.name,
          AppChooserType.SERVICE)

      AppChooserType.INTERNAL_SERVICE ->
        AppChooseMetadata(
          queryIntent.type,
          spec.resolveInfo.serviceInfo.packageName,
          spec.resolveInfo.serviceInfo.name,
          AppChooserType.INTERNAL_SERVICE)

      AppChooserType.ACTIVITY ->
        AppChooseMetadata(
          queryIntent.type,
          spec.resolveInfo.activityInfo.packageName,
          spec.resolveInfo.activityInfo.name,
          AppChooserType.ACTIVITY)

      else ->
        throw IllegalArgumentException("Unexpected AppChooserSpec Type")
    }
  }
}
