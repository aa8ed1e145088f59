package com.zalnovel.apkwrap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndromiumControllerServiceTest {
    private static final int ID = 4;

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AndromiumControllerService> controller;
    private AndromiumControllerService service;

    /** Records what the desktop's answer delivers. */
    public static class PickerActivity extends Activity {
        int requestCode, resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Before
    public void allowOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the service the way the desktop does: its own component and the window id. */
    private void start(Intent intent) {
        controller = Robolectric.buildService(AndromiumControllerService.class, intent.putExtra("id", ID));
        service = controller.create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idle();
    }

    private Intent desktopIntent() {
        return new Intent(app, AndromiumControllerService.class);
    }

    private ActivityRecord hosted() {
        return ((AndromiumControllerServiceImpl) service.getAndromiumAppInstance(ID)).record;
    }

    @Test
    public void hostsTheLauncherActivityAsTheWindowBody() {
        start(desktopIntent());
        ActivityRecord record = hosted();
        Activity activity = record.activity;

        // By name, so this compiles while the app packages are left out of the build
        assertEquals("com.zalnovel.apps.launcher.LauncherActivity", activity.getClass().getName());
        assertSame(service, activity.getBaseContext());
        assertTrue(activity.isResumed());
        Window window = service.getWindow(ID);
        assertEquals(1, window.body.getChildCount());
        assertSame(activity.getWindow().getDecorView(), window.body.getChildAt(0));
        assertSame(record, ActivityRecord.isInStackLocked(record.token));
    }

    @Test
    public void bodyTouchReachesTheHostedActivity() {
        start(desktopIntent());
        Window window = service.getWindow(ID);
        View button = hosted().activity.findViewById(R.id.btLaunch);
        int[] at = new int[2], body = new int[2];
        button.getLocationInWindow(at);
        window.body.getLocationInWindow(body);

        assertTrue(touch(window, at[0] - body[0] + button.getWidth() / 2, at[1] - body[1] + button.getHeight() / 2));
        assertTrue(button.isPressed());
        assertFalse(touch(window, 1, window.body.getHeight() - 1));
    }

    private boolean touch(Window window, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        return service.onTouchBody(ID, window, window.body, down);
    }

    @Test
    public void pickedFileReachesOnActivityResult() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = PickerActivity.class.getName();
        info.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        start(new Intent().setComponent(new ComponentName(app, PickerActivity.class)));

        controller.withIntent(desktopIntent().putExtra("id", ID).putExtra("zalnovel_request_code", 7)
                .putExtra("zalnovel_result_code", Activity.RESULT_OK)
                .putExtra("zalnovel_uri", "content://com.zalnovel.FileContentProvider/a.txt")).startCommand(0, 2);
        shadowOf(getMainLooper()).idle();

        PickerActivity picker = (PickerActivity) hosted().activity;
        assertEquals(7, picker.requestCode);
        assertEquals(Activity.RESULT_OK, picker.resultCode);
        assertEquals(Uri.parse("content://com.zalnovel.FileContentProvider/a.txt"), picker.data.getData());
    }

    @Test
    public void finishingTheHostedActivityClosesTheWindow() {
        start(desktopIntent());
        ActivityRecord record = hosted();

        new Handler(getMainLooper()).post(record.activity::finish);
        shadowOf(getMainLooper()).idle();

        assertNull(service.getWindow(ID));
        assertTrue(record.activity.isDestroyed());
        assertNull(ActivityRecord.isInStackLocked(record.token));
    }

    @Test
    public void wrappedDialogsShowAsPhoneWindowsWhileTheServiceRuns() {
        start(desktopIntent());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AndromiumControllerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        AppCompatActivity activity = (AppCompatActivity) hosted().activity;

        ZalnovelDialog dialog = new ZalnovelDialog(activity);
        dialog.show();
        ZalnovelAppCompatDialogFragment fragment = new ZalnovelAppCompatDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(getMainLooper()).idle();

        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, dialog.getWindow().getAttributes().type);
        assertTrue(fragment.getDialog().isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, fragment.getDialog().getWindow().getAttributes().type);
    }
}
