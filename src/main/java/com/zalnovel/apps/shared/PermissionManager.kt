/*
 * Checks whether a permission is granted and opens the system details screen for an app.
 * navigatePermissionSettings defers its work until the returned Completable is subscribed.
 */
package com.zalnovel.apps.shared

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.content.ContextCompat
import io.reactivex.Completable
import javax.inject.Inject

open class PermissionManager @Inject constructor(private val context: Context) {
    private val PACKAGE = "package"

    open fun isPermissionGranted(permission: String): Boolean {
        var permissionCheck = android.content.pm.PackageManager.PERMISSION_GRANTED
        // Before Android M, permissions are granted at install time, so the check there always
        // reports granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = ContextCompat.checkSelfPermission(context, permission)
        }

        return permissionCheck == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    fun navigatePermissionSettings(packageName: String): Completable {
        return Completable.fromAction {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a URI of the form package:<packageName>, which the app details screen uses to
            // pick the app.
            val uri = Uri.fromParts(PACKAGE, packageName, null)
            intent.data = uri
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
