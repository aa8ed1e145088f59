/*
 * Dialog classes that set the window type to TYPE_PHONE when SystemUtils reports the service
 * running, so the dialog is shown as a system-level window. In every other case they behave like
 * AlertDialog. The type is set in two places: in Builder.create and in this class's own show.
 */
package com.zalnovel.apkwrap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zalnovel.framework.util.SystemUtils;

public class ZalnovelAlertDialog extends AlertDialog {

	protected ZalnovelAlertDialog(Context context) {
		super(context);
	}

	protected ZalnovelAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected ZalnovelAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder(Context context, int themeResId) {
			super(context, themeResId);
		}

		@Override
		public AlertDialog create() {
			// super.create returns a plain AlertDialog, not a ZalnovelAlertDialog, so the window
			// type has to be set here rather than left to the overridden show below.
			AlertDialog dialog = super.create();
			
			SystemUtils systemUtils = new SystemUtils(getContext());
			if (systemUtils.isZalnovelServiceRunning())
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
			
			return dialog;
		}

		@Override
		public AlertDialog show() {
			// Goes through the overridden create so that dialogs built and shown in one step also
			// get the window type.
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	@Override
	public void show() {
		SystemUtils systemUtils = new SystemUtils(getContext());
		if (systemUtils.isZalnovelServiceRunning())
			getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		super.show();
	}
}
