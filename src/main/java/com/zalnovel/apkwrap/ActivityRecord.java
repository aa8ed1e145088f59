/*
 * Holds per-activity bookkeeping: binder token, launch intent, saved state, window, parent and
 * result target, lifecycle flags, and queued results and intents. Records are found by token
 * through ADMToken. A lookup result of the wrong type is logged and turned into null rather than
 * thrown. toString prints every field except finishing for logging.
 */
package com.zalnovel.apkwrap;

import android.app.Activity;
import android.app.LoadedApk;
import android.app.ResultInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.CompatibilityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.Window;

import com.android.internal.app.IVoiceInteractor;
import com.zalnovel.framework.util.ZalnovelLogger;

import java.util.List;

public class ActivityRecord {

	IBinder token;
	int ident;
	Intent intent;
	String referrer;
	IVoiceInteractor voiceInteractor;
	Bundle state;
	PersistableBundle persistentState;
	Activity activity;
	Window window;
	public ActivityRecord resultTo;
	Activity parent = null;
	String resultWho = null;
	boolean paused = false;
	boolean stopped = false;
	public boolean finishing;
	boolean hideForNow = false;
	int requestCode;
	Bundle options;

	ActivityInfo activityInfo;
	CompatibilityInfo compatInfo;
	LoadedApk packageInfo;

	List<ResultInfo> pendingResults;
	List<Intent> pendingIntents;

    /**
     * Returns null for a null token, for a token ADMToken maps to null, and for a token mapped to
     * an object that is not an ActivityRecord, so every caller must handle null.
     */
    static ActivityRecord forToken(IBinder token) {
        ActivityRecord r = null;

        if (token != null) {
            try {
                r = (ActivityRecord) ADMToken.tokenToActivityRecordLocked(token);
            } catch (ClassCastException e) {
                // The failed cast is only logged, and r stays null.
                ZalnovelLogger.w(e, "Bad activity token: %s", token);
            }
        }

        return r;
    }

	/**
	 * Public entry point that delegates straight to forToken, so it returns the record or null
	 * with the same rules.
	 */
	public static ActivityRecord isInStackLocked(IBinder token) {
		return forToken(token);
	}

	@Override
	public String toString() {
		// resultTo is printed through its own toString, so a record that has a result target
		// prints that target's full dump nested inside its own.
		return "ActivityRecord{" +
				"token=" + token +
				", ident=" + ident +
				", intent=" + intent +
				", referrer='" + referrer + '\'' +
				", voiceInteractor=" + voiceInteractor +
				", state=" + state +
				", persistentState=" + persistentState +
				", activity=" + activity +
				", window=" + window +
				", parent=" + parent +
				", resultWho='" + resultWho + '\'' +
				", paused=" + paused +
				", stopped=" + stopped +
				", hideForNow=" + hideForNow +
				", requestCode=" + requestCode +
				", options=" + options +
				", resultTo=" + resultTo +
				", activityInfo=" + activityInfo +
				", compatInfo=" + compatInfo +
				", packageInfo=" + packageInfo +
				", pendingResults=" + pendingResults +
				", pendingIntents=" + pendingIntents +
				'}';
	}
}
