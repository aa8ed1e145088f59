/*
 * Robolectric tests for the MusicPlayer service. Each one starts the service with or without a
 * target file, then drives window buttons, desktop shortcuts and the embedded file selector, and
 * checks what the shadow media player is playing. Setup runs RxJava io work in line and hands
 * computation timing to a TestScheduler. idle() can then run main-looper work, fire due ticks and
 * run whatever those post back. Every MediaPlayer that is created is recorded in players, and
 * current() checks the newest one. song() makes a file in the temporary external storage folder
 * and gives its length under both the plain path and the file URI, since the service may be given
 * either form.
 */
package com.zalnovel.apps.musicplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.videoplayer.VideoPlayer;
import com.zalnovel.framework.constants.ZalnovelConstants;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.Window;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static com.zalnovel.apps.photoviewer.PhotoViewerTest.doubleClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private static final int ID = 3;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ticks advance only when the test calls triggerActions or advanceTimeBy.
     */
    private final TestScheduler ticks = new TestScheduler();
    private final List<MediaPlayer> players = new ArrayList<>();
    private MusicPlayer service;
    private Window window;

    @Before
    public void setUp() {
        // Work runs in line, ticks when the test says; results still come back on the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowSettings.setCanDrawOverlays(true);
        // External storage is the temporary folder, so the selector lists only the files these
        // tests create.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
    }

    @After
    public void tearDown() {
        // Resetting keeps the scheduler handlers from leaking into other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void playsTheTargetAndTheControlsWork() throws IOException {
        // The permission is granted here; the last test shows the dialog the players show without
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // As the "Open with" chooser sends it: a file uri, with percent escapes
        String song = Uri.fromFile(new File(song("Blue Train.mp3", 200_000))).toString();
        start(song);

        assertPlaying(song);
        assertEquals("Blue Train", text(R.id.music_player_song_name));
        assertEquals("03:20", text(R.id.music_player_total_time));
        assertEquals(R.drawable.ic_pause, image(R.id.music_player_play_button));

        click(R.id.music_player_play_button);
        assertEquals(PAUSED, current().getState());
        assertEquals(R.drawable.ic_play_arrow, image(R.id.music_player_play_button));
        // The Ctrl+P shortcut toggles playback back on.
        shortcut(KeyEvent.KEYCODE_P);
        assertEquals(STARTED, current().getState());

        SeekBar seekBar = window.findViewById(R.id.music_player_seek_bar);
        // Progress 25 seeks to 50 000 ms, a quarter of the 200 000 ms song.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 25, true);
        idle();
        assertEquals(50_000, current().getCurrentPositionRaw());

        click(R.id.music_player_replay_button);
        assertTrue(players.get(players.size() - 1).isLooping());
        assertEquals(R.drawable.ic_repeat_one, image(R.id.music_player_replay_button));

        click(R.id.music_player_volume_button);
        assertEquals(0f, current().getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_volume_off, image(R.id.music_player_volume_button));
    }

    @Test
    public void aTapRightAfterTheSongEndsLeavesItsReleasedPlayerAlone() throws IOException {
        String song = song("a.mp3", 10_000);
        start(song);
        // As on a device, a released player throws
        current().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Running one task delivers only the completion; the tap then lands before the next song
        // has started.
        shadowOf(getMainLooper()).runOneTask(); // the song ends; the next has not started yet
        click(R.id.music_player_volume_button);
        // With one song in the list the next song is the same file, and it plays even though the
        // tap came in between.
        assertPlaying(song);
    }

    @Test
    public void aPausedSongStaysPausedLongAfterItsLength() throws IOException {
        start(song("a.mp3", 10_000));
        click(R.id.music_player_play_button);
        // Ten minutes is far past the 10 s length, yet still only one player exists, so no next
        // song was started.
        ticks.advanceTimeBy(10, TimeUnit.MINUTES);
        idle();
        assertEquals(PAUSED, current().getState());
        assertEquals(1, players.size());
    }

    @Test
    public void picksSongsFromTheSelectorAndPlaysThemInPlaylistOrder() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The selector hands over plain paths, whose "%" is part of the name.
        String a = song("Live: 100% a.mp3", 10_000), b = song("b.mp3", 10_000), c = song("c.mp3", 10_000);
        new File(storage.getRoot(), "notes.txt").createNewFile();
        start(null);

        ListView list = window.findViewById(R.id.file_selector_listview_file_list_area);
        // Three rows, because notes.txt is filtered out of the music list.
        assertEquals(3, list.getAdapter().getCount());
        pick(a);
        assertPlaying(a);
        assertEquals("Live: 100% a", text(R.id.music_player_song_name));
        // A new song goes right after the current one: [a, c], then [a, b, c] once back at a.
        pick(c);
        assertPlaying(c);
        shortcut(KeyEvent.KEYCODE_DPAD_LEFT);
        assertPlaying(a);
        pick(b);
        assertPlaying(b);
        click(R.id.music_player_next_button);
        assertPlaying(c);
        shortcut(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertPlaying(a);
        click(R.id.music_player_prev_button);
        assertPlaying(c);
        // Later than 3 s into a song, previous starts it again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        int before = players.size();
        click(R.id.music_player_prev_button);
        assertPlaying(c);
        assertEquals(before + 1, players.size());
        // When a song ends the next one plays, wrapping to the first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertPlaying(a);
    }

    @Test
    public void aFileOfAnotherTypeGivesTheErrorToast() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start(new File(storage.getRoot(), "notes.txt").getAbsolutePath());

        // A text file as target is refused with a toast, and no player is ever created.
        assertEquals("The selected file is not a recognized music format", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());
    }

    @Test
    public void withoutTheStoragePermissionMusicAndVideoAskForIt() {
        for (Class<? extends Service> player : new Class[]{MusicPlayer.class, VideoPlayer.class}) {
            // No permission is granted, so both players show the rationale dialog.
            Robolectric.buildService(player, new Intent(app, player).putExtra("id", ID)).create().startCommand(0, 1);
            idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(findText(dialog.getWindow().getDecorView(), app.getString(R.string.read_permission_rational)));
            // OK opens this app's details page in system settings.
            dialog.findViewById(com.zalnovel.apkwrap.SIO.id.dialog_btn_ok).performClick();
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
        }
    }

    private String song(String name, int duration) throws IOException {
        File file = storage.newFile(name);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        // Both the path and the file URI forms are registered, so either one the service uses
        // plays with this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
        return file.getAbsolutePath();
    }

    private void start(String target) {
        Intent intent = new Intent(app, MusicPlayer.class).putExtra("id", ID);
        if (target != null) {
            intent.putExtra("target.uri", target);
        }
        service = Robolectric.buildService(MusicPlayer.class, intent).create().startCommand(0, 1).get();
        idle();
        window = service.getWindow(ID);
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
        // Looper, then ticks, then looper again: timer work posts its results back to the main
        // thread.
        ticks.triggerActions();
        shadowOf(getMainLooper()).idle();
    }

    private void pick(String path) {
        // Opens a row by its file name with the double-click helper from the photo viewer tests.
        doubleClick(window.findViewById(R.id.file_selector_listview_file_list_area), new File(path).getName());
        idle();
    }

    private void click(int id) {
        window.findViewById(id).performClick();
        idle();
    }

    /** The desktop tells the service that one of its shortcuts was pressed. */
    private void shortcut(int keyCode) {
        // A shortcut reaches the running service as a new start command carrying the event with
        // Ctrl held.
        service.onStartCommand(new Intent(app, MusicPlayer.class).putExtra(ZalnovelConstants.ANDROMIUM_APP_KEYBOARD_SHORTCUT_FIRED,
                new ShortcutEvent(keyCode, KeyEvent.META_CTRL_MASK, 0L)), 0, 2);
        idle();
    }

    private ShadowMediaPlayer current() {
        return shadowOf(players.get(players.size() - 1));
    }

    private void assertPlaying(String path) {
        assertEquals(DataSource.toDataSource(path), current().getDataSource());
        assertEquals(STARTED, current().getState());
    }

    private String text(int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows. */
    private int image(int id) {
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View findText(View view, String text) {
        // A depth-first search over the view tree for the first TextView whose text matches, or
        // null if there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
