/*
 * A started service that reads the wrapped intent from EXTRA_INTENT and builds its repositories,
 * launch delegate and controller. If a default handler is stored, it launches that handler and
 * stops. Otherwise it shows a non-cancelable chooser dialog. The dialog calls back through
 * ServiceContract: inject hands it the service's dependencies, and exit stops the service.
 */
package com.zalnovel.framework.support.appchooser

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.WindowManager
import com.zalnovel.framework.model.ActivityChooseRepository
import com.zalnovel.framework.model.ApplicationMetadataRepository
import com.zalnovel.framework.support.DesktopMediator
import com.zalnovel.framework.util.AppInfoKeyGenerator

class ChooserTargetService : Service(), ServiceContract {

  private lateinit var controller: ChooserTargetController
  private lateinit var metaDataRepository: ApplicationMetadataRepository
  private lateinit var repository: ActivityChooseRepository
  private lateinit var dialog: ActivityChooserDialog
  private lateinit var appLaunchDelegate: AppLaunchDelegate

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    val queryIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)

    // Must run before the controller is used and before the dialog calls inject, because all these
    // fields are lateinit.
    init(queryIntent)

    if (controller.hasDefaultAppHandler(queryIntent)) {
      controller.launchDefaultAppFor(queryIntent)
      stopSelf()
    } else {
      // The dialog receives the original start intent, not the extracted queryIntent.
      dialog = ActivityChooserDialog(this, intent, this)
      // A Service has no activity window, so the dialog needs a system-level window type to
      // appear.
      dialog.window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
      dialog.setCancelable(false)
      dialog.show()
    }

    // The service is not recreated if its process is killed.
    return Service.START_NOT_STICKY
  }

  private fun init(queryIntent: Intent) {
    val keyGenerator = AppInfoKeyGenerator()
    repository = ActivityChooseRepository(this)
    metaDataRepository = ApplicationMetadataRepository(this, repository)
    appLaunchDelegate = AppLaunchDelegate(this, queryIntent, keyGenerator, DesktopMediator.getInstance())
    controller = ChooserTargetController(appLaunchDelegate, metaDataRepository)
  }

  override fun inject() {
    dialog.metaDataRepository = metaDataRepository
    dialog.repository = repository
    dialog.appLaunchDelegate = appLaunchDelegate
  }

  override fun exit() {
    stopSelf()
  }
}
