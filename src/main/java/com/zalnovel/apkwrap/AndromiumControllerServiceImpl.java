package com.zalnovel.apkwrap;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.constants.ZalnovelConstants;
import com.zalnovel.framework.support.DesktopMediator;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.util.ZalnovelLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one activity in the controller service's window: the activity named by the launch
 * intent's component, else this package's launcher activity. It is created, started and resumed
 * in the service's context through Instrumentation, and its decor view becomes the window body.
 * The activities it starts of this package are hosted on top of it in the same window.
 */
public class AndromiumControllerServiceImpl extends AndromiumApi implements AndromiumLifecycleCallbacks {

    private final AndromiumControllerService service;
    /** Attached to every hosted activity, so that its starts come to this host. */
    private final Instrumentation instrumentation = new Instrumentation() {
        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
            AndromiumControllerServiceImpl.this.execStartActivity(who, contextThread, intent, null, requestCode, options);
            return null;
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The hosted activities, bottom to top.
     */
    final List<ActivityRecord> stack = new ArrayList<>();

    /**
     * The hosted activity on top, the one shown; null until it is created and after the window closes.
     */
    ActivityRecord record;

    /**
     * Checked each time the main thread goes idle, so a finish() from any handler ends that
     * activity, with the result it set, once that handler has returned.
     */
    private final MessageQueue.IdleHandler finishWatcher = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            for (ActivityRecord r : new ArrayList<>(stack)) {
                if (r.activity.isFinishing()) {
                    try {
                        // Where a phone's finish() reads the result that setResult() keeps.
                        attemptFinishActivity(r.token, field("mResultCode").getInt(r.activity),
                                (Intent) field("mResultData").get(r.activity), false, r.requestCode >= 0);
                    } catch (ReflectiveOperationException e) {
                        ZalnovelLogger.e(e, "Failed to finish %s", r.activity);
                    }
                }
            }
            return record != null;
        }
    };

    /**
     * @param windowManager the service's window manager; the window itself is added by the
     *                      framework, so it is not kept
     */
    public AndromiumControllerServiceImpl(AndromiumControllerService service, Intent launchIntent, int windowId, WindowManager windowManager) {
        super(service, launchIntent, windowId);
        this.service = service;

        // The service takes this instance as its app only after the constructor returns, so the
        // window and the activity are made on the next turn of the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hostActivity();
            }
        });
    }

    private void hostActivity() {
        // The window comes first, so the scaling from the launch intent is in place before the
        // activity inflates its views.
        service.initWindowAfterInjection(this, appId);

        try {
            host(resolveActivityInfo(), launchIntent, null, -1, null);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            ZalnovelLogger.e(e, "Failed to host activity for %s", launchIntent);
            service.performClose(appId);
            return;
        }

        Looper.myQueue().addIdleHandler(finishWatcher);
    }

    /**
     * Creates the activity on top of the stack, started and resumed, and shows it in the window.
     */
    private void host(ActivityInfo info, Intent launch, ActivityRecord resultTo, int requestCode, String resultWho) throws ReflectiveOperationException {
        IBinder token = new Binder();
        Intent intent = new Intent(launch).setComponent(new ComponentName(info.packageName, info.name));

        Activity activity = instrumentation.newActivity(service.getClassLoader().loadClass(info.name), service, token,
                service.getApplication(), intent, info, info.loadLabel(service.getPackageManager()), null, null, null);
        // newActivity attaches no thread, and startActivity needs the process's one.
        field("mMainThread").set(activity, ActivityThread.currentActivityThread());
        int theme = info.getThemeResource();
        if (theme != 0) {
            activity.setTheme(theme);
        }

        ActivityRecord r = new ActivityRecord();
        r.token = token;
        r.intent = intent;
        r.activity = activity;
        r.window = activity.getWindow();
        r.activityInfo = info;
        r.resultTo = resultTo;
        r.requestCode = requestCode;
        r.resultWho = resultWho;
        ADMToken.register(token, r);
        addActivityToTopOfStack(activity);

        instrumentation.callActivityOnCreate(activity, null);
        postActivityOnCreate(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        postActivityOnResume();
    }

    private ActivityInfo resolveActivityInfo() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = service.getPackageManager();
        ComponentName component = launchIntent.getComponent();

        if (component != null) {
            try {
                return packageManager.getActivityInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Not an activity (e.g. the service's own component): use the launcher activity.
            }
        }

        Intent launcher = packageManager.getLaunchIntentForPackage(service.getPackageName());
        if (launcher == null) {
            throw new PackageManager.NameNotFoundException("No launcher activity in " + service.getPackageName());
        }
        return packageManager.getActivityInfo(launcher.getComponent(), 0);
    }

    /**
     * A swap while the previous one is still fading in would leave two children in the body, so it
     * waits for that fade.
     */
    private void showScreen(final ViewGroup decorView) {
        if (service.isTransitioning()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showScreen(decorView);
                }
            }, service.getResources().getInteger(android.R.integer.config_shortAnimTime));
            return;
        }
        service.transitionToScreen(appId, decorView);
    }

    /**
     * @return whether the hosted activity consumed the touch
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return record != null && record.activity.dispatchTouchEvent(event);
    }

    /**
     * The window's keys go to the hosted activity, so Back reaches its onBackPressed.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return record != null && record.activity.dispatchKeyEvent(event);
    }

    /**
     * Delivers the desktop's answer to a request of the hosted activity: the request code, the
     * result code and an Intent whose data is the picked uri.
     */
    public void handleOnActivityResult(Intent launchIntent) {
        int requestCode = launchIntent.getIntExtra("zalnovel_request_code", ZalnovelConstants.ZALNOVEL_OS_NO_RESULT_REQUESTED_CODE);
        int resultCode = launchIntent.getIntExtra("zalnovel_result_code", Activity.RESULT_CANCELED);
        String uri = launchIntent.getStringExtra("zalnovel_uri");

        // The launch intent is kept, so the request code is removed once the result is delivered;
        // a later bring-to-front must not deliver it again.
        launchIntent.removeExtra("zalnovel_request_code");

        if (record == null) {
            return;
        }

        Intent data = new Intent();
        if (uri != null) {
            data.setData(Uri.parse(uri));
        }

        deliverResult(record.activity, requestCode, resultCode, data);
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // onActivityResult is protected; the platform's own delivery path is hidden.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            ZalnovelLogger.e(e, "Failed to deliver result %d to %s", requestCode, activity);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Activity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The window is gone: the hosted activities are paused, stopped and destroyed.
     */
    @Override
    public void onClose() {
        if (record == null) {
            return;
        }

        Looper.myQueue().removeIdleHandler(finishWatcher);
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        record = null;
    }

    /**
     * Only the top one is resumed; the ones below were paused and stopped when it covered them.
     */
    private void destroy(ActivityRecord r) {
        if (r == record) {
            instrumentation.callActivityOnPause(r.activity);
            instrumentation.callActivityOnStop(r.activity);
        }
        instrumentation.callActivityOnDestroy(r.activity);
        ADMToken.unregister(r.token);
    }

    @Override
    public void addActivityToTopOfStack(Activity activity) {
        if (record != null) {
            instrumentation.callActivityOnPause(record.activity);
            instrumentation.callActivityOnStop(record.activity);
        }
        record = ActivityRecord.forToken(activity.getActivityToken());
        stack.add(record);
    }

    @Override
    public void postActivityOnCreate(Activity activity) {
        // Its record is complete and on the stack before onCreate.
    }

    @Override
    public void postActivityOnResume() {
        showScreen((ViewGroup) record.activity.getWindow().getDecorView());
    }

    /**
     * The last activity closes the window; any other goes, its result reaches the one that
     * started it, and the one below shows again.
     */
    @Override
    public boolean attemptFinishActivity(IBinder token, int resultCode, Intent resultData, boolean finishTask, boolean askForResult) {
        ActivityRecord r = ActivityRecord.forToken(token);
        if (r == null) {
            return false;
        }
        if (finishTask || stack.size() == 1) {
            service.performClose(appId);
            return true;
        }

        destroy(r);
        stack.remove(r);
        if (askForResult && stack.contains(r.resultTo)) {
            deliverResult(r.resultTo.activity, r.requestCode, resultCode, resultData);
        }
        if (r == record) {
            record = stack.get(stack.size() - 1);
            instrumentation.callActivityOnRestart(record.activity);
            instrumentation.callActivityOnStart(record.activity);
            instrumentation.callActivityOnResume(record.activity);
            postActivityOnResume();
        }
        return true;
    }

    @Override
    public int startActivityIfNeeded(Context context, IBinder token, Intent intent, String resolvedType, int requestCode, Bundle options) {
        ActivityInfo info = intent.resolveActivityInfo(service.getPackageManager(), 0);
        if (isTopOfTask(token) && info != null && info.name.equals(record.activityInfo.name)) {
            return START_RETURN_INTENT_TO_CALLER;
        }
        execStartActivity(context, null, intent, null, requestCode, options);
        return 0;
    }

    /**
     * Finishes the activities above the nearest one below of the intent's class.
     */
    @Override
    public boolean navigateUpTo(IBinder token, Intent directIntent, int resultCode, Intent data) {
        for (int i = locationInTask(token) - 1; i >= 0; i--) {
            if (stack.get(i).activityInfo.name.equals(directIntent.getComponent().getClassName())) {
                while (stack.size() > i + 1) {
                    attemptFinishActivity(record.token, resultCode, data, false, true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The window is the task: up leaves it only for another affinity than its first activity's.
     */
    @Override
    public boolean shouldUpRecreateTask(IBinder token, String destAffinity) {
        return locationInTask(token) >= 0 && !TextUtils.equals(stack.get(0).activityInfo.taskAffinity, destAffinity);
    }

    /**
     * The desktop opens files, web pages and the camera; an activity of this package is hosted on
     * top of its caller; anything else starts in a task of its own.
     */
    @Override
    public void execStartActivity(Context who, IBinder contextThread, Intent intent, String target, int requestCode, Bundle options) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
            DesktopMediator.getInstance().notifyDesktopFileExplorer(service, service.getAppName(), requestCode, target);
        } else if (Intent.ACTION_VIEW.equals(action) && uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            DesktopMediator.getInstance().notifyDesktopBrowser(service, uri);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            DesktopMediator.getInstance().notifyDesktopOpenCamera(service, intent, service.getAppName(), requestCode, target);
        } else {
            final ActivityInfo info = intent.resolveActivityInfo(service.getPackageManager(), 0);
            if (info == null) {
                throw new ActivityNotFoundException("No Activity found to handle " + intent);
            }
            if (!info.packageName.equals(service.getPackageName())) {
                service.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (info.name.equals(record.activityInfo.name) && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                deliverNewIntent(record, intent);
            } else {
                final ActivityRecord caller = ActivityRecord.forToken(((Activity) who).getActivityToken());
                // Started once the caller's handler has returned, as on a phone.
                handler.post(() -> {
                    try {
                        host(info, intent, caller, requestCode, target);
                    } catch (ReflectiveOperationException e) {
                        ZalnovelLogger.e(e, "Failed to host activity for %s", intent);
                    }
                });
            }
        }
    }

    @Override
    public int locationInTask(IBinder token) {
        return stack.indexOf(ActivityRecord.forToken(token));
    }

    @Override
    public boolean isTopOfTask(IBinder token) {
        return record != null && record.token == token;
    }

    /**
     * As on a phone, the activity is paused around its onNewIntent.
     */
    @Override
    public void deliverNewIntent(ActivityRecord tr, Intent intent) {
        instrumentation.callActivityOnPause(tr.activity);
        instrumentation.callActivityOnNewIntent(tr.activity, intent);
        instrumentation.callActivityOnResume(tr.activity);
    }

    @Override
    public WindowConfig getWindowConfiguration() {
        return new WindowConfig(1280, 900, true);
    }

    /**
     * The body is the hosted activity's decor view, so no layout is inflated.
     */
    @Override
    public int getAppBodyLayoutXml() {
        return 0;
    }

    @Override
    public void initializeAndPopulateBody(View bodyHost) {
    }
}
