/*
 * Drives the app chooser service end to end. The service is started with a chooser intent for an
 * mp3 file and shows a dialog whose grid lists the handlers. A pick, confirmed with "just once" or
 * "always", becomes a broadcast to the desktop. Robolectric's package manager is given one outside
 * player, so the grid holds the bundle's music player at position 0 and that player at 1. The
 * helpers share the application's broadcast log, and lastLaunch scans it newest first, so each
 * assertion sees the launch from the step just done.
 */
package com.zalnovel.framework.support.appchooser;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.zalnovel.apkwrap.SIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooserTargetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same intent both registers the outside player's resolve info and builds the chooser, so
     * the chooser's lookup matches that registration.
     */
    private final Intent song = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/song.mp3"), "audio/mpeg");

    @Test
    public void listsTheHandlersLaunchesThePickAndRemembersAnAlwaysChoice() throws Exception {
        // Besides this bundle's music player, an app of another package can play the file.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.packageName = player.activityInfo.applicationInfo.packageName = "org.example.player";
        player.activityInfo.name = "org.example.player.Play";
        player.activityInfo.exported = true;
        player.nonLocalizedLabel = "Player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(song, player);

        GridView grid = openChooser();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("com.zalnovel.apps.musicplayer.MusicPlayer", item(grid, 0).serviceInfo.name);
        assertEquals("org.example.player.Play", item(grid, 1).activityInfo.name);

        // Position 1 is the outside player. Its "just once" launch goes out as
        // launch_activity_name and carries the full target intent as the targetIntentKey
        // parcelable extra, with the song's data kept.
        grid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(SIO.id.btn_just_once).performClick();
        Intent target = lastLaunch("zalnovel.launch_activity_name").getParcelableExtra("targetIntentKey");
        assertEquals("org.example.player.Play", target.getComponent().getClassName());
        assertEquals(song.getData(), target.getData());

        // "Just once" is not remembered: the chooser opens again.
        Dialog first = ShadowDialog.getLatestDialog();
        grid = openChooser();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // Position 0 is the bundle's music player. With "always", the launch goes out as
        // launch_internal_app, carries the file URI as a plain string extra and closes the chooser
        // dialog.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(SIO.id.btn_always).performClick();
        Intent launch = lastLaunch("zalnovel.launch_internal_app");
        assertEquals("file:///sdcard/song.mp3", launch.getStringExtra("target.uri"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // "Always" is: the next file of that type goes straight to the music player.
        Dialog second = ShadowDialog.getLatestDialog();
        // A new service instance is built here, yet no new dialog appears: the latest dialog is
        // still the previous one. The remembered choice therefore outlives a service instance, and
        // the launch goes out as launch_service_app with the package/class id of the music player.
        start();
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals("com.zalnovel.apps/com.zalnovel.apps.musicplayer.MusicPlayer",
                lastLaunch("zalnovel.launch_service_app").getStringExtra("com.zalnovel.intent.filter.activity.unique.id"));
    }

    private void start() {
        // Each call builds and starts a separate service instance with a freshly created chooser
        // intent for the song, titled "Open with".
        Robolectric.buildService(ChooserTargetService.class, AppChooser.Companion.create(app, song, "Open with"))
                .create().startCommand(0, 1);
    }

    private GridView openChooser() throws InterruptedException {
        start();
        GridView grid = null;
        // The handlers are looked up off the main thread.
        for (int i = 0; i < 500 && (grid == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            grid = (GridView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(SIO.id.dialog_body)).getChildAt(0);
        }
        return grid;
    }

    private static ResolveInfo item(GridView grid, int position) {
        // Grid items are AppChooserViewModel wrappers. The bundle's player carries serviceInfo and
        // the outside app carries activityInfo, which is how the test tells them apart.
        return ((AppChooserViewModel) grid.getAdapter().getItem(position)).getResolveInfo();
    }

    private Intent lastLaunch(String action) {
        // Scans newest first, so when an action was sent more than once the latest wins. No match
        // fails the test and names the action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("nothing sent for " + action);
    }
}
