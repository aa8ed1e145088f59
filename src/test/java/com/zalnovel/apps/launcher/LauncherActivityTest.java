/*
 * Tests for LauncherActivity, whose button starts the installed desktop, opens the desktop's store
 * page, or shows a toast when neither is possible. install() registers a fake package with an
 * intent filter in the ShadowPackageManager, and controller.pause().resume() makes the activity
 * look at the installed packages again. Each test gets a new activity that has already been
 * through setup() before any package is installed. click() runs the main looper after each press
 * so that a second press in the same test is not swallowed.
 */
package com.zalnovel.apps.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.zalnovel.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Desktop package name; it also forms the id in the market URI that the store page is opened
     * with.
     */
    private static final String DESKTOP = "com.andromium.os";

    /**
     * setup() takes the activity through create, start and resume, so each test begins from the
     * state with no desktop installed.
     */
    private final ActivityController<LauncherActivity> controller =
            Robolectric.buildActivity(LauncherActivity.class).setup();
    private final LauncherActivity activity = controller.get();
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());

    /** Installs the desktop with a launcher entry, or (desktop false) an app store for market: links. */
    private ComponentName install(boolean desktop) {
        String pkg = desktop ? DESKTOP : "store.app";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        packages.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(component);
        // The desktop gets MAIN with LAUNCHER so it resolves as a launchable entry; the store gets
        // VIEW with DEFAULT and the market scheme so a market: link resolves to it.
        IntentFilter filter = new IntentFilter(desktop ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        filter.addCategory(desktop ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (!desktop) {
            filter.addDataScheme("market");
        }
        packages.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** ButterKnife's debouncing is app-wide: it takes clicks again once the main looper has run. */
    private void click() {
        activity.btLaunch.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void resumeShowsDownloadWithNoticeThenLaunchOnceTheDesktopIsInstalled() {
        assertEquals(activity.getString(R.string.launcher_download), activity.btLaunch.getText().toString());
        assertEquals(View.VISIBLE, activity.tvNotice.getVisibility());

        install(true);
        // Going through pause and resume is what makes the activity notice the newly installed
        // desktop.
        controller.pause().resume();

        assertEquals(activity.getString(R.string.launcher_launch), activity.btLaunch.getText().toString());
        assertEquals(View.GONE, activity.tvNotice.getVisibility());
    }

    @Test
    public void buttonStartsTheInstalledDesktop() {
        ComponentName desktop = install(true);
        controller.pause().resume();

        click();

        // The intent the button started targets the desktop component, and the activity closes
        // itself after starting it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(desktop, started.getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonOpensTheStorePageOrToastsWhenNoStore() {
        // With no store installed nothing is started, the activity stays open, and the
        // not-available toast is shown.
        click();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.launcher_playstore_not_available), ShadowToast.getTextOfLatestToast());

        install(false);
        // This second press only counts because click() ran the looper after the first one.
        click();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=" + DESKTOP), started.getData());
        assertTrue(activity.isFinishing());
    }
}
