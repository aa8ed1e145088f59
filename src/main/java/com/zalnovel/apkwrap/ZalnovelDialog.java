/*
 * A Dialog whose show() first asks SystemUtils whether the zalnovel service is running and, if it
 * is, switches the window to the TYPE_PHONE type before the platform displays it; the constructors
 * only forward their arguments.
 */
package com.zalnovel.apkwrap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zalnovel.framework.util.SystemUtils;

public class ZalnovelDialog extends Dialog{
    public ZalnovelDialog(Context context) {
        super(context);
    }

    public ZalnovelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ZalnovelDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {

        SystemUtils systemUtils = new SystemUtils(getContext());

        //Fix dialogs in zalnovel context
        if (systemUtils.isZalnovelServiceRunning()){
            // TYPE_PHONE is used only while isZalnovelServiceRunning() reports true; otherwise the
            // theme's type stays.
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }

        // The type is set before super.show() because a window's type must already be on its
        // layout params when the window is first added.
        super.show();
    }
}
