/*
 * Window-hosting service that lazily creates one AndromiumControllerServiceImpl and forwards
 * window events to it. The first getAndromiumAppInstance call builds the impl from launchIntent
 * and mWindowManager. onBringToFront and onTouchBody dereference app, so they depend on that call
 * having happened first. On destroy the process is killed unless the package meta-data sets
 * no_force_kill to true.
 */
package com.zalnovel.apkwrap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.constants.ZalnovelConstants;
import com.zalnovel.framework.ui.AndromiumAdapterFrameworkStub;
import com.zalnovel.framework.ui.Window;
import com.zalnovel.framework.util.ScalingContextWrapper;
import com.zalnovel.framework.util.ZalnovelLogger;

public class AndromiumControllerService extends AndromiumAdapterFrameworkStub {

    private AndromiumControllerServiceImpl app;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @SuppressWarnings("SpellCheckingInspection")
	@Override
    public AndromiumApi getAndromiumAppInstance(int windowId) {
	    // Passes false to CrashHandlerUtil.setShouldCrash on every call, even when the impl
	    // already exists.
	    CrashHandlerUtil.setShouldCrash(false);
	    // Only the first call constructs the impl, so a later call with a different windowId
	    // returns the same object built with the first windowId.
	    if (app == null) {
		    app = new AndromiumControllerServiceImpl(this, launchIntent, windowId, mWindowManager);
	    }
	    return app;
    }

    @Override
	public boolean onBringToFront(int windowId, Window window) {
	    // A missing extra yields the no-result code, so the impl receives launchIntent as a result
	    // only when a request code was actually supplied.
	    int zalnovelRequestCode = launchIntent.getIntExtra("zalnovel_request_code", ZalnovelConstants.ZALNOVEL_OS_NO_RESULT_REQUESTED_CODE);
	    if (zalnovelRequestCode != ZalnovelConstants.ZALNOVEL_OS_NO_RESULT_REQUESTED_CODE) {
	        app.handleOnActivityResult(launchIntent);
        }
        // The base handling runs whether or not a result was delivered.
        return super.onBringToFront(windowId, window);
    }

    public void performClose(int windowId) {
        this.close(windowId);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

		// Kill the process if the user hasn't specified otherwise in the manifest
		boolean noForceKill = false;
		// If the manifest has no meta-data, ai.metaData is null and the NullPointerException
		// branch catches it. A missing key makes getBoolean return false, so both cases leave
		// noForceKill false.
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			noForceKill = ai.metaData.getBoolean("no_force_kill");
		} catch (PackageManager.NameNotFoundException nnfe) {
			ZalnovelLogger.e(nnfe, "Failed to load meta-data, NameNotFound");
		} catch (NullPointerException npe) {
			ZalnovelLogger.e(npe, "Failed to load meta-data, NullPointer");
		}

		// The kill comes after super.onDestroy, so base cleanup runs first. For example, a package
		// with no meta-data at all is still killed.
		if (!noForceKill) {
			ZalnovelLogger.d("Force killing process for package %s", getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

    @Override
    public boolean onTouchBody(int windowId, Window window, View view, MotionEvent motionEvent) {
        // Because || short-circuits, the base touch handling runs only when the impl does not
        // consume the event.
        return app.dispatchTouchEvent(motionEvent) || super.onTouchBody(windowId, window, view, motionEvent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with ScalingContextWrapper before the superclass attaches
        // it.
        super.attachBaseContext(ScalingContextWrapper.wrap(base));
    }
}
