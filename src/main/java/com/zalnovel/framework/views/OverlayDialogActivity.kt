/*
 * Hosts a SimpleDialogBuilder view as an activity that asks for the draw-over-other-apps
 * permission. Both onCreate overloads run initView. OK opens the system overlay settings on API 23
 * and up, then finishes. Cancel reports CANCEL_PERMISSION_STATUS through DesktopMediator for the
 * app named in the launching intent, then finishes. A touch outside the window also finishes the
 * activity, but sends no status.
 */
package com.zalnovel.framework.views

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import com.zalnovel.apkwrap.SIO
import com.zalnovel.apkwrap.ZalnovelAssetLoader
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes
import com.zalnovel.framework.support.DesktopMediator
import com.zalnovel.framework.support.PermissionManager

class OverlayDialogActivity: Activity(),
        SimpleDialog.OnCancelListener,
        SimpleDialog.OnOkListener {

    val ANDROID_M=Build.VERSION_CODES.M
    val MANAGE_OVERLAY_PERMISSION="android.settings.action.MANAGE_OVERLAY_PERMISSION"

    /**
     * getStringExtra gives null when the launching intent has no APP_NAME extra, and that null is
     * passed on as is.
     */
    override fun onCancelClick() {
        DesktopMediator.getInstance()
                .notifyDesktopAppStatus(this,
                        ZalnovelAppStatusTypes.CANCEL_PERMISSION_STATUS,
                        intent.getStringExtra(PermissionManager.APP_NAME))
        finish()

    }

    override fun onOkClick() {
        // Below API 23 OK only closes the activity, with no status sent.
        if (Build.VERSION.SDK_INT >= ANDROID_M){
            val intent= Intent(MANAGE_OVERLAY_PERMISSION)
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
        // requestWindowFeature takes effect only before content is set, so it has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // NOT_TOUCH_MODAL lets touches outside the window reach what lies behind it.
        // WATCH_OUTSIDE_TOUCH still delivers such a touch here as ACTION_OUTSIDE.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH ,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH )
        val body = ZalnovelAssetLoader.getString(this, SIO.string.overlay_permission_ask)
        val dialog = SimpleDialogBuilder(this)
        setContentView(dialog.body(body).cancelListener(this).okListener(this).buildView())
        // Turning off the framework's own finish-on-outside-touch leaves outside touches to
        // onTouchEvent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            setFinishOnTouchOutside(false)
        }    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled=true
        // An outside touch closes the dialog without the Cancel status call. Every other touch
        // goes to the default handling.
        if(MotionEvent.ACTION_OUTSIDE==event.action){
            finish()
        }else{
            handled= super.onTouchEvent(event)
        }
        return handled
    }



}
