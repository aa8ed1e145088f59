/*
 * AppCompatDialog that switches its window type to TYPE_PHONE on each show while SystemUtils
 * reports the service running; otherwise it behaves like its superclass.
 */
package com.zalnovel.apkwrap;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;

import com.zalnovel.framework.util.SystemUtils;

public class ZalnovelAppCompatDialog extends AppCompatDialog {

	public ZalnovelAppCompatDialog(Context context) {
		super(context);
	}

	public ZalnovelAppCompatDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ZalnovelAppCompatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void show() {
		SystemUtils systemUtils = new SystemUtils(getContext());
		// The type is set before super.show() because a window's type is read when the window is
		// added to the window manager.
		if (systemUtils.isZalnovelServiceRunning())
			getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		super.show();
	}
}
