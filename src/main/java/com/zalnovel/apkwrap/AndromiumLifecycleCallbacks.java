/*
 * Declares the callbacks through which activity lifecycle events and task-stack operations are
 * routed: putting an activity on top of the stack, hooks after create and resume, finishing,
 * starting, navigating up, and delivering new intents. Most methods identify the target activity
 * by its IBinder token rather than by the Activity object.
 */
package com.zalnovel.apkwrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public interface AndromiumLifecycleCallbacks {

    public void addActivityToTopOfStack(Activity activity);

    /**
     * @param activity Activity was just created
     */
    public void postActivityOnCreate(Activity activity);

    public void postActivityOnResume();

    public boolean attemptFinishActivity(IBinder token, int resultCode, Intent resultData, boolean finishTask, boolean askForResult);

    /**
     * Returns an int status where the other decision methods return a boolean; requestCode and
     * options are passed through with the intent.
     */
    public int startActivityIfNeeded(Context context, IBinder token, Intent intent, String resolvedType, int requestCode, Bundle options);

    /**
     * This and START_RETURN_INTENT_TO_CALLER both equal 1, so an int holding 1 cannot show which
     * flag was meant; callers must know which group a value belongs to.
     */
    public static final int START_FLAG_ONLY_IF_NEEDED       = 1<<0;

    public static final int START_RETURN_INTENT_TO_CALLER   = 1 << 0;

    public boolean navigateUpTo(IBinder token, Intent directIntent, int resultCode, Intent data);

    public boolean shouldUpRecreateTask(IBinder token, String destAffinity);

    public void execStartActivity(Context who, IBinder contextThread, Intent intent, String target, int requestCode, Bundle options);

    public int locationInTask(IBinder token);

    public boolean isTopOfTask(IBinder token);

    /**
     * deliver new intent to activity
     */
    public void deliverNewIntent(ActivityRecord tr, Intent intent);

}
