/*
 * Collects dialog settings through chainable setters, each returning the same builder, then turns
 * them into a view or a window-typed AlertDialog. Unset values default to an empty title and body,
 * a cancel button, no progress and no listeners. buildView passes the current settings to
 * SimpleDialogUI and inflates through an Anko context that is not set as any content view.
 * buildDialog calls buildView each time, so every call yields a new view.
 */
package com.zalnovel.framework.views

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.WindowManager

import com.zalnovel.apkwrap.SIO

import org.jetbrains.anko.AnkoContext

class SimpleDialogBuilder(private val context: Context) {

    private var title = ""
    private var hasCancel = true
    private var body = ""
    private var okListener: SimpleDialog.OnOkListener? = null
    private var cancelListener: SimpleDialog.OnCancelListener? = null
    private var hasProgress = false

    fun title(title: String): SimpleDialogBuilder = apply { this.title = title }

    fun hasCancel(hasCancel: Boolean): SimpleDialogBuilder = apply { this.hasCancel = hasCancel }

    fun body(body: String): SimpleDialogBuilder = apply { this.body = body }

    fun okListener(okListener: SimpleDialog.OnOkListener): SimpleDialogBuilder = apply { this.okListener = okListener }

    fun cancelListener(cancelListener: SimpleDialog.OnCancelListener): SimpleDialogBuilder = apply { this.cancelListener = cancelListener }

    fun hasProgress(hasProgress: Boolean): SimpleDialogBuilder = apply { this.hasProgress = hasProgress }

    fun buildView(): View = SimpleDialogUI(
            title,
            body,
            hasCancel,
            hasProgress,
            cancelListener,
            okListener
    ).createView(AnkoContext.create(context, false))

    @JvmOverloads
    fun buildDialog(type: Int = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT): AlertDialog = buildView().let { view ->
        AlertDialog.Builder(context).setView(view).create().also { dialog ->
            dialog.window.setType(type)
            // These handlers replace any click listener already on the two button ids. Each calls
            // its callback if one was set, then always dismisses the dialog.
            view.findViewById<View>(SIO.id.dialog_btn_cancel).setOnClickListener {
                cancelListener?.onCancelClick()
                dialog.dismiss()
            }
            view.findViewById<View>(SIO.id.dialog_btn_ok).setOnClickListener {
                okListener?.onOkClick()
                dialog.dismiss()
            }
        }
    }
}
