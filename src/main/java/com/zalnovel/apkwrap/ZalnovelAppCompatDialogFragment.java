/*
 * AppCompatDialogFragment that reads its dialog by reflection and sets that dialog's window type
 * to TYPE_PHONE while SystemUtils reports the service running.
 */
package com.zalnovel.apkwrap;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.WindowManager;

import com.zalnovel.framework.util.ZalnovelLogger;
import com.zalnovel.framework.util.SystemUtils;

import java.lang.reflect.Field;

public class ZalnovelAppCompatDialogFragment extends AppCompatDialogFragment {

	@Override
	public void onStart() {

		try {
			// the fragment's dialog is only reachable through the private support-library field
			Field mDialog = DialogFragment.class.getDeclaredField("mDialog");
			mDialog.setAccessible(true);
			Dialog dialog = (Dialog) mDialog.get(this);

			SystemUtils systemUtils = new SystemUtils(getActivity());
			if (systemUtils.isZalnovelServiceRunning())
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		} catch (Exception e) {
			// Any failure is logged and otherwise ignored, such as a missing field or a null
			// dialog when the fragment shows no dialog. The fragment then starts with the default
			// window type.
			ZalnovelLogger.e(e);
		}

		// Called last because DialogFragment.onStart shows the dialog, and the type must already
		// be set by then.
		super.onStart();
	}
}
