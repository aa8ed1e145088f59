/*
 * Decides whether the app holds the grants it needs and, when it does not, opens a dialog activity
 * asking for them. The overlay check comes first and wins: without overlay access only the overlay
 * dialog is shown. Runtime grants are then checked, from API 23 on, for requested permissions that
 * appear in a fixed list. AppRepository can exempt the app as a system service. hasAllPermission
 * also exempts it as an internal app, which askPermission does not consider.
 */
package com.zalnovel.framework.support

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.zalnovel.framework.model.AppRepository
import com.zalnovel.framework.views.OverlayDialogActivity
import com.zalnovel.framework.views.PermissionDialogActivity

class PermissionManager(private val context: Context) {

    /**
     * Matched by exact name against the manifest's requested permissions, so anything requested
     * but not listed is never checked.
     */
    private val USER_EXPLICIT_PERMISSIONS_LIST = listOf<String>(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR",
        "android.permission.CAMERA",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.GET_ACCOUNTS",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.RECORD_AUDIO",
        "android.permission.READ_PHONE_STATE",
        "android.permission.CALL_PHONE",
        "android.permission.READ_CALL_LOG",
        "android.permission.WRITE_CALL_LOG",
        "com.android.voicemail.permission.ADD_VOICEMAIL",
        "android.permission.USE_SIP",
        "android.permission.PROCESS_OUTGOING_CALLS",
        "android.permission.BODY_SENSORS",
        "android.permission.SEND_SMS",
        "android.permission.RECEIVE_SMS",
        "android.permission.READ_SMS",
        "android.permission.RECEIVE_WAP_PUSH",
        "android.permission.RECEIVE_MMS",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    private val appRepository: AppRepository = AppRepository(context)


    fun askPermission(appName: String) {

        // Without overlay access the user is sent to the overlay dialog, and runtime permissions
        // are not looked at on this call.
        if (!canDrawOverlays()) {
            showOverlayDialogActivity(appName)
            return
        }

        if (hasManifestPermission()) {
            return
        }

        if (appRepository.isSystemService(context.packageName)) {
            return
        }

        showPermissionDialogActivity(appName)

    }

    private fun showOverlayDialogActivity(appName: String) {
        val intent = Intent(context, OverlayDialogActivity::class.java)
        // Needed because context need not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(APP_NAME, appName)
        context.startActivity(intent)
    }

    private fun showPermissionDialogActivity(appName: String) {
        val intent = Intent(context, PermissionDialogActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(APP_NAME, appName)
        context.startActivity(intent)
    }

    /**
     * Runs the same checks in the same order as askPermission, but reports the outcome instead of
     * showing dialogs.
     */
    fun hasAllPermission(): Boolean {

        if (!canDrawOverlays()) {
            return false
        }

        if (hasManifestPermission()) {
            return true
        }

        if (appRepository.isSystemService(context.packageName)) {
            return true
        }

        if (appRepository.isInternalApp(context.packageName)) {
            return true
        }

        return false
    }


    private fun canDrawOverlays(): Boolean {
        // Before API 23 there is no runtime overlay permission, so it counts as granted. From 23
        // on, the check is handed to KotlinCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        } else {
            return KotlinCompat.canDrawOverlays(context)
        }
    }

    private fun hasManifestPermission(): Boolean {
        // Below API 23 permissions are granted at install, so this returns true without checking.
        // From 23 on, it stops at the first listed permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in retrievePermissions()) {
                if (shouldSkipPermission(permission)) {
                    continue
                }

                if (!checkPermission(permission)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Performs PackageManager permission checking
     */
    private fun checkPermission(permission: String): Boolean {
        // During an IPC this also counts the calling process's grants, not only this app's.
        val result = context.checkCallingOrSelfPermission(permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Skip a permission if it isn't "dangerous" as defined by the API.
     *
     * @param permission Name of the permission to check.
     */
    private fun shouldSkipPermission(permission: String): Boolean {
        // Skipped means absent from the fixed list. For example, android.permission.INTERNET is
        // never checked.
        return !this.USER_EXPLICIT_PERMISSIONS_LIST.contains(permission)
    }

    /**
     * @return String[] - The permissions the application expects to ask for.
     * @throws RuntimeException - If the package can't be found. This should never happen.
     */
    private fun retrievePermissions(): Array<String> {
        try {
            val packageManager = context.packageManager
            // GET_PERMISSIONS is what fills requestedPermissions in the returned PackageInfo.
            val info = packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            return info.requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("This should have never happened.", e)
        }
    }

    companion object {
        /**
         * Extra key under which both dialog activities receive the app name.
         */
        val APP_NAME = "APP_NAME"
    }

}
