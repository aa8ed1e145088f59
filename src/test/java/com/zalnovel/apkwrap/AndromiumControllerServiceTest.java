/*
 * Drives AndromiumControllerService under Robolectric the way the desktop does: each test starts
 * it with an intent carrying the window id, then inspects the hosted activity through the
 * ActivityRecord kept for that id and the Window shown for it. Starts, broadcasts, results and
 * fades complete on the main looper, so each test idles that looper after acting, and back keys or
 * finish calls are posted to it as messages. Helper methods register extra activities with the
 * shadow package manager so the service can resolve them. They also read the newest broadcast to
 * see which desktop action a start was turned into.
 */
package com.zalnovel.apkwrap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndromiumControllerServiceTest {
    /**
     * Window id put in the start intent's "id" extra; every later lookup of the window, the app
     * instance, touches and screen swaps uses the same value.
     */
    private static final int ID = 4;

    /**
     * Robolectric's application, used as the context for intents and for reaching the shadow
     * package manager and the recorded broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept after start so a test can send a second start command to the same running service, as
     * the file picker reply does.
     */
    private ServiceController<AndromiumControllerService> controller;
    private AndromiumControllerService service;

    /** Records the new intents and results it is given. */
    public static class PickerActivity extends Activity {
        /**
         * Set only by onActivityResult; they stay zero until a result arrives, so matching values
         * prove the result was delivered.
         */
        int requestCode, resultCode;
        /**
         * data comes from onActivityResult and newIntent from onNewIntent; each stays null until
         * its callback runs.
         */
        Intent data, newIntent;

        @Override
        protected void onNewIntent(Intent intent) {
            // Only records the intent, so the single-top test can check that the extra reached the
            // existing instance.
            newIntent = intent;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Stores all three arguments for comparison with the request code and result the test
            // sent.
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** An activity of this package that a hosted one starts for a result. */
    public static class ResultActivity extends Activity {
    }

    /** A phone's setResult keeps the result in the activity, where finish() reads it; Robolectric's keeps it in its shadow. */
    @Implements(Activity.class)
    public static class ResultInActivityShadow extends ShadowActivity {
        /**
         * The real Activity behind this shadow, injected by Robolectric so setResult can write
         * into its fields.
         */
        @RealObject private Activity activity;

        @Implementation
        protected void setResult(int resultCode, Intent data) {
            // Writes the framework's private result fields by reflection, because finish() reads
            // them from there and not from the shadow.
            ReflectionHelpers.setField(activity, "mResultCode", resultCode);
            ReflectionHelpers.setField(activity, "mResultData", data);
        }
    }

    @Before
    public void allowOverlays() {
        // Runs before every test so the overlay permission reads as granted when the service shows
        // its window.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the service the way the desktop does: its own component and the window id. */
    private void start(Intent intent) {
        // Adds the window id to whatever intent the caller built, so launcher and picker starts
        // share this path.
        controller = Robolectric.buildService(AndromiumControllerService.class, intent.putExtra("id", ID));
        // The first start command uses start id 1; the later file picker reply uses 2.
        service = controller.create().startCommand(0, 1).get();
        // Drains work the start left queued on the main looper, so assertions see the settled
        // state.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Names only the service's own component; the first test shows this start hosts the launcher
     * activity.
     */
    private Intent desktopIntent() {
        return new Intent(app, AndromiumControllerService.class);
    }

    private ActivityRecord hosted() {
        // Casts to the implementation class to reach its record; any other returned type throws
        // ClassCastException.
        return ((AndromiumControllerServiceImpl) service.getAndromiumAppInstance(ID)).record;
    }

    @Test
    public void hostsTheLauncherActivityAsTheWindowBody() {
        start(desktopIntent());
        ActivityRecord record = hosted();
        Activity activity = record.activity;

        // By name, so this compiles while the app packages are left out of the build
        assertEquals("com.zalnovel.apps.launcher.LauncherActivity", activity.getClass().getName());
        // The service must be the activity's base context, so the activity's context calls are
        // served by the service rather than the application.
        assertSame(service, activity.getBaseContext());
        assertTrue(activity.isResumed());
        Window window = service.getWindow(ID);
        // Exactly one child: the body holds the hosted decor view and nothing else.
        assertEquals(1, window.body.getChildCount());
        assertSame(activity.getWindow().getDecorView(), window.body.getChildAt(0));
        // Looking the record up by its token must give back this same record.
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

        // Converts the button's window position into body coordinates and aims at its centre; for
        // a 80 by 40 button at 300,200 in a body at 0,100 the touch lands at 340,120.
        assertTrue(touch(window, at[0] - body[0] + button.getWidth() / 2, at[1] - body[1] + button.getHeight() / 2));
        assertTrue(button.isPressed());
        // A down near the body's bottom-left corner is expected to hit no view that handles it, so
        // onTouchBody reports it unhandled.
        assertFalse(touch(window, 1, window.body.getHeight() - 1));
    }

    private boolean touch(Window window, float x, float y) {
        // Only ACTION_DOWN is sent and no ACTION_UP follows, so the button ends pressed but is
        // never clicked.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        return service.onTouchBody(ID, window, window.body, down);
    }

    private void register(Class<? extends Activity> activity) {
        // Describes the activity as part of this app, so the package manager resolves starts that
        // name it.
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = activity.getName();
        info.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    private PickerActivity startPicker() {
        register(PickerActivity.class);
        // Component set explicitly; start() adds the id, so no other extras are present.
        start(new Intent().setComponent(new ComponentName(app, PickerActivity.class)));
        return (PickerActivity) hosted().activity;
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Newest broadcast sent through the application; with none sent, get(-1) throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }

    /** Lets the window's cross-fade run to its end. */
    private void idleThroughFades() {
        // Advances the looper clock by one second, running every delayed step due in that span,
        // which the tests take as enough for any fade.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pickStartGoesToTheDesktopAndThePickedFileReachesOnActivityResult() {
        PickerActivity picker = startPicker();

        // GET_CONTENT is not started locally: the service is expected to broadcast it to the
        // desktop with the service's class name and request code 7.
        picker.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 7);
        Intent request = lastBroadcast();
        assertEquals("zalnovel.start_file_picker", request.getAction());
        assertEquals(AndromiumControllerService.class.getName(), request.getStringExtra("com.zalnovel.app.name"));
        assertEquals(7, request.getIntExtra("zalnovel_request_code", -1));

        // Acts as the desktop's reply: a second start command to the same service carrying the id,
        // request code 7, the result code and the picked uri as a string.
        controller.withIntent(desktopIntent().putExtra("id", ID).putExtra("zalnovel_request_code", 7)
                .putExtra("zalnovel_result_code", Activity.RESULT_OK)
                .putExtra("zalnovel_uri", "content://com.zalnovel.FileContentProvider/a.txt")).startCommand(0, 2);
        shadowOf(getMainLooper()).idle();

        assertEquals(7, picker.requestCode);
        assertEquals(Activity.RESULT_OK, picker.resultCode);
        // The uri string arrives as the result intent's data, so parsing it again gives an equal
        // Uri.
        assertEquals(Uri.parse("content://com.zalnovel.FileContentProvider/a.txt"), picker.data.getData());
    }

    @Test
    public void webPageCameraSingleTopAndUnhandledStarts() {
        PickerActivity picker = startPicker();

        // A web view intent and the camera capture below become desktop broadcasts rather than
        // local starts.
        picker.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));
        assertEquals("zalnovel.start_browser", lastBroadcast().getAction());
        assertEquals("https://example.org/", lastBroadcast().getStringExtra("zalnovel_url"));
        picker.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 5);
        assertEquals("zalnovel.start_camera", lastBroadcast().getAction());
        assertEquals(5, lastBroadcast().getIntExtra("zalnovel_request_code", -1));
        // Same class as the one on top plus FLAG_ACTIVITY_SINGLE_TOP, so the existing instance
        // should receive it through onNewIntent.
        picker.startActivity(new Intent(app, PickerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("again", true));
        shadowOf(getMainLooper()).idle();
        assertSame(picker, hosted().activity);
        assertTrue(picker.newIntent.getBooleanExtra("again", false));
        assertTrue(picker.isResumed());
        // No registered activity handles this action, so startActivity throws
        // ActivityNotFoundException.
        assertThrows(ActivityNotFoundException.class, () -> picker.startActivity(new Intent("no.such.ACTION")));
    }

    @Test
    @Config(shadows = ResultInActivityShadow.class)
    public void activityOfThisPackageIsHostedOnTopAndItsFinishReturnsItsResult() {
        // Registered before the service starts, so the later start for a result resolves to this
        // package.
        register(ResultActivity.class);
        PickerActivity picker = startPicker();
        // Lets the opening fade end so the next swap starts from a single screen.
        idleThroughFades();

        // An activity of this package is stacked in the same window above the picker, which must
        // leave the resumed state.
        picker.startActivityForResult(new Intent(app, ResultActivity.class), 3);
        idleThroughFades();
        Activity top = hosted().activity;
        assertTrue(top instanceof ResultActivity);
        assertFalse(picker.isResumed());
        assertSame(top.getWindow().getDecorView(), service.getWindow(ID).body.getChildAt(0));

        // Posted so setResult and finish run as a main looper message; the idle below drains it.
        new Handler(getMainLooper()).post(() -> {
            top.setResult(Activity.RESULT_OK, new Intent().putExtra("answer", 42));
            top.finish();
        });
        // The fade back to the picker needs clock time before the body holds only one child again.
        idleThroughFades();

        assertTrue(top.isDestroyed());
        // The picker is hosted and resumed again and gets request code 3 with the result and the
        // extra 42 set before finish.
        assertSame(picker, hosted().activity);
        assertTrue(picker.isResumed());
        assertEquals(3, picker.requestCode);
        assertEquals(Activity.RESULT_OK, picker.resultCode);
        assertEquals(42, picker.data.getIntExtra("answer", 0));
        Window window = service.getWindow(ID);
        assertEquals(1, window.body.getChildCount());
        assertSame(picker.getWindow().getDecorView(), window.body.getChildAt(0));
    }

    @Test
    public void aSwapDuringTheLastFadeLeavesOnlyTheNewScreen() {
        start(desktopIntent());
        idleThroughFades();
        ViewGroup second = new FrameLayout(app), third = new FrameLayout(app);

        // The second swap comes before the first one's fades are over.
        service.transitionToScreen(ID, second);
        // The second swap starts while the first is still fading; the body must end with only the
        // third screen and no leftover from the interrupted fade.
        service.transitionToScreen(ID, third);
        idleThroughFades();

        Window window = service.getWindow(ID);
        assertEquals(1, window.body.getChildCount());
        assertSame(third, window.body.getChildAt(0));
    }

    @Test
    public void launcherButtonOpensTheStoreAndClosesTheWindow() {
        // A component of another package given a filter for market view intents, so the launcher
        // button's start resolves to it.
        ComponentName store = new ComponentName("store.app", "store.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        start(desktopIntent());

        // The click should start the store activity and close the window.
        hosted().activity.findViewById(R.id.btLaunch).performClick();
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market", started.getData().getScheme());
        // FLAG_ACTIVITY_NEW_TASK is what Android requires when starting an activity from a
        // non-activity context such as the service.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(service.getWindow(ID));
    }

    @Test
    public void backReachesTheHostedActivity() {
        start(desktopIntent());
        Activity activity = hosted().activity;
        Window window = service.getWindow(ID);

        new Handler(getMainLooper()).post(() -> {
            // Down then up of BACK, posted to the main looper; handling back must finish the
            // activity and close the window.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.isDestroyed());
        assertNull(service.getWindow(ID));
    }

    @Test
    public void finishingTheHostedActivityClosesTheWindow() {
        start(desktopIntent());
        ActivityRecord record = hosted();

        // Finishing without any key must also destroy the activity, remove the window and drop the
        // record from the token lookup.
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
        // Makes ActivityManager list the service as running, the condition the test name gives for
        // dialogs shown as phone windows.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Fails with ClassCastException if the hosted activity is not an AppCompatActivity; the
        // fragment needs its support fragment manager.
        AppCompatActivity activity = (AppCompatActivity) hosted().activity;

        ZalnovelDialog dialog = new ZalnovelDialog(activity);
        dialog.show();
        ZalnovelAppCompatDialogFragment fragment = new ZalnovelAppCompatDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        // Runs the pending fragment transaction so its dialog is created and shown.
        shadowOf(getMainLooper()).idle();

        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, dialog.getWindow().getAttributes().type);
        assertTrue(fragment.getDialog().isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, fragment.getDialog().getWindow().getAttributes().type);
    }
}
