/*
 * Checks that an activity-style app ported onto the window framework gets its activity callbacks
 * in the order the hosting window drives them. Host is a service built by Robolectric. It creates
 * one Ported on demand and passes it the launch intent and the id from the start intent. Ported
 * records each callback name in a list that the test reads after each step: start, a delayed
 * post-create and resume, a back key, then finish.
 */
package com.zalnovel.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalnovel.app.framework.R;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndromiumActivityAdapterTest {

    /** An activity-style app, ported. */
    static class Ported extends AndromiumActivityAdapter {
        /**
         * Holds callback names in arrival order. The test compares whole lists and also reads by
         * index, so any added or reordered callback changes the expected values.
         */
        final List<String> calls = new ArrayList<>();

        Ported(Context context, Intent intent, int appId) {
            super(context, intent, appId);
        }

        @Override
        public int getAppBodyLayoutXml() {
            return R.layout.dialog_simple;
        }

        @Override
        protected void onCreate() {
            calls.add("create");
        }

        @Override
        public void onPostCreate(android.os.Bundle savedInstance) {
            calls.add("postCreate");
        }

        @Override
        protected void onResume() {
            calls.add("resume");
        }

        @Override
        public void onBackPressed() {
            calls.add("back");
        }

        @Override
        protected void onStop() {
            calls.add("stop");
        }
    }

    public static class Host extends AndromiumAppFrameworkStub {
        Ported ported;

        @Override
        public AndromiumApi getAndromiumAppInstance(int id) {
            // Caches the instance so every request returns the same Ported, whatever the id, which
            // lets the test read host.ported.calls after the framework has asked for it.
            if (ported == null) {
                ported = new Ported(this, launchIntent, id);
            }
            return ported;
        }
    }

    @Test
    public void activityLifecycleFollowsTheWindow() {
        // Without overlay permission the framework shows no window, so the permission is granted
        // before the service starts.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        Host host = Robolectric.buildService(Host.class, new Intent().putExtra("id", 2)).create().startCommand(0, 1).get();
        // idle runs only tasks that are due now, so at this point only onCreate has run.
        // postCreate and resume come from tasks that become due within the next 500 ms of clock
        // time.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("create"), host.ported.calls);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("create", "postCreate", "resume"), host.ported.calls);

        Window window = host.getWindow(2);
        // A full down and up pair is sent. The back entry is expected at index 3, right after
        // create, postCreate and resume.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("back", host.ported.calls.get(3));

        // finish_Compat alone, with no looper idling, leads to onStop, removes window 2 and makes
        // the service stop itself.
        host.ported.finish_Compat();
        assertEquals(Arrays.asList("create", "postCreate", "resume", "back", "stop"), host.ported.calls);
        assertNull(host.getWindow(2));
        assertTrue(shadowOf(host).isStoppedBySelf());
    }
}
