package com.zalnovel.apkwrap;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.util.ZalnovelLogger;

import java.lang.reflect.Method;

/**
 * Hosts one activity in the controller service's window: the activity named by the launch
 * intent's component, else this package's launcher activity. It is created, started and resumed
 * in the service's context through Instrumentation, and its decor view becomes the window body.
 */
public class AndromiumControllerServiceImpl extends AndromiumApi {

    private final AndromiumControllerService service;
    private final Instrumentation instrumentation = new Instrumentation();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The hosted activity; null until it is created and after the window closes.
     */
    ActivityRecord record;

    /**
     * Checked each time the main thread goes idle, so a finish() from any handler closes the
     * window once that handler has returned.
     */
    private final MessageQueue.IdleHandler finishWatcher = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            if (record != null && record.activity.isFinishing()) {
                service.performClose(appId);
                return false;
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

        Activity activity;
        try {
            ActivityInfo info = resolveActivityInfo();
            IBinder token = new Binder();
            Intent intent = new Intent(launchIntent).setComponent(new ComponentName(info.packageName, info.name));

            activity = instrumentation.newActivity(service.getClassLoader().loadClass(info.name), service, token,
                    service.getApplication(), intent, info, info.loadLabel(service.getPackageManager()), null, null, null);
            int theme = info.getThemeResource();
            if (theme != 0) {
                activity.setTheme(theme);
            }

            record = new ActivityRecord();
            record.token = token;
            record.intent = intent;
            record.activity = activity;
            record.window = activity.getWindow();
            record.activityInfo = info;
            ADMToken.register(token, record);

            instrumentation.callActivityOnCreate(activity, null);
            instrumentation.callActivityOnStart(activity);
            instrumentation.callActivityOnResume(activity);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            ZalnovelLogger.e(e, "Failed to host activity for %s", launchIntent);
            service.performClose(appId);
            return;
        }

        Looper.myQueue().addIdleHandler(finishWatcher);
        showScreen((ViewGroup) activity.getWindow().getDecorView());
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
     * Delivers the desktop's answer to a request of the hosted activity: the request code, the
     * result code and an Intent whose data is the picked uri.
     */
    public void handleOnActivityResult(Intent launchIntent) {
        int requestCode = launchIntent.getIntExtra("zalnovel_request_code", -1);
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

        try {
            // onActivityResult is protected; the platform's own delivery path is hidden.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(record.activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            ZalnovelLogger.e(e, "Failed to deliver result %d to %s", requestCode, record.activity);
        }
    }

    /**
     * The window is gone: the hosted activity is paused, stopped and destroyed.
     */
    @Override
    public void onClose() {
        if (record == null) {
            return;
        }

        Looper.myQueue().removeIdleHandler(finishWatcher);
        Activity activity = record.activity;
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);

        ADMToken.unregister(record.token);
        record = null;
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
