/*
 * Hosts a SimpleDialogBuilder view as an activity showing the manifest_permission_ask string.
 * initView sets up a titleless window that watches outside touches, then inflates the dialog. OK
 * sends the user, on API 23 and up, to this app's details page in system settings, then finishes.
 * Cancel reports CANCEL_PERMISSION_STATUS through DesktopMediator for the app named in the
 * launching intent, then finishes. A touch outside the window closes the activity without
 * reporting any status.
 */
package com.zalnovel.framework.views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import com.zalnovel.apkwrap.SIO
import com.zalnovel.apkwrap.ZalnovelAssetLoader
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes
import com.zalnovel.framework.support.DesktopMediator
import com.zalnovel.framework.support.PermissionManager

class PermissionDialogActivity: Activity(),
        SimpleDialog.OnOkListener,
        SimpleDialog.OnCancelListener{

    val ANDROID_M=Build.VERSION_CODES.M
    val PACKAGE="package"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
            // requestWindowFeature takes effect only before content is set, so it must run before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH ,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH )
                val body = ZalnovelAssetLoader.getString(this, SIO.string.manifest_permission_ask)
                val dialog = SimpleDialogBuilder(this)
                setContentView(dialog.body(body).cancelListener(this).okListener(this).buildView())
        // With the framework's finish-on-outside-touch off, outside touches reach onTouchEvent
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            setFinishOnTouchOutside(false)
        }
    }

    override fun onOkClick() {
        // Below API 23 OK only closes the activity.
        if (Build.VERSION.SDK_INT >= ANDROID_M){
            val intent=Intent()
            intent.action=Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // For a package named com.example.app, this builds the URI package:com.example.app,
            // the form the application details settings action reads.
            val uri= Uri.fromParts(PACKAGE,packageName, null)
            intent.data=uri

        startActivity(intent)
        }
        finish()
    }

    /**
     * If the launching intent has no APP_NAME extra, getStringExtra returns null and that null is
     * what gets reported.
     */
    override fun onCancelClick() {
        DesktopMediator.getInstance()
                .notifyDesktopAppStatus(this,
                        ZalnovelAppStatusTypes.CANCEL_PERMISSION_STATUS,
                        intent.getStringExtra(PermissionManager.APP_NAME))
        finish()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled=true
        // WATCH_OUTSIDE_TOUCH makes outside touches arrive here as ACTION_OUTSIDE. They finish the
        // activity and count as handled.
        if(MotionEvent.ACTION_OUTSIDE==event.action){
            finish()
        }else{
            handled= super.onTouchEvent(event)
        }
        return handled
    }

}
