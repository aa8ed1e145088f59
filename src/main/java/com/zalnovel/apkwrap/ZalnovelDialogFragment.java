/*
 * Before DialogFragment.onStart shows its dialog, reads the private mDialog field by reflection
 * and, while the zalnovel service runs, sets that dialog's window type to TYPE_PHONE.
 */
package com.zalnovel.apkwrap;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.WindowManager;

import com.zalnovel.framework.util.ZalnovelLogger;
import com.zalnovel.framework.util.SystemUtils;

import java.lang.reflect.Field;

public class ZalnovelDialogFragment extends DialogFragment{
    @Override
    public void onStart() {

        try {
            Field mDialog = DialogFragment.class.getDeclaredField("mDialog");
            mDialog.setAccessible(true);

            Dialog dialog = (Dialog) mDialog.get(this);

            SystemUtils systemUtils = new SystemUtils(getActivity());

            //Fix dialogs in zalnovel context
            if (systemUtils.isZalnovelServiceRunning()){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        } catch (Exception e){
            // Any failure, such as an absent field or a null dialog, is only logged, and onStart
            // still runs.
            ZalnovelLogger.e(e);
        }

        super.onStart();
    }
}
