/*
 * Robolectric tests for the VideoPlayer service, which play an HLS stream from a local HttpServer
 * and local files picked in the selector, plus direct checks of how MediaSourceMapper picks a
 * source type for a URI. The player works on other threads, so waitUntil runs main-looper tasks
 * one at a time until a condition holds or 30 seconds pass. A Timber tree planted in setUp
 * collects each ExoPlaybackException into playerErrors, so tests can expect none or exactly one.
 * serve records each request path and holds back the second segment on a latch, which keeps the
 * video on screen until the test releases it. Every server test releases the latch and stops the
 * server in a finally block.
 */
package com.zalnovel.apps.videoplayer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.sun.net.httpserver.HttpServer;
import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

import static android.os.Looper.getMainLooper;
import static com.zalnovel.apps.photoviewer.PhotoViewerTest.doubleClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Window id sent as the "id" extra and used with getWindow.
     */
    private static final int ID = 5;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized, because it is filled from whatever thread logs through Timber.
     */
    private final List<Throwable> playerErrors = Collections.synchronizedList(new ArrayList<>());
    private VideoPlayer service;
    private Window window;
    private View selector;
    private ViewGroup container;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // Keeps only ExoPlaybackException throwables and drops every other log call.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (t instanceof ExoPlaybackException) {
                    playerErrors.add(t);
                }
            }
        });
    }

    @After
    public void tearDown() {
        // Timber's trees are static, so without this each test would add another tree that keeps
        // collecting into an old list.
        Timber.uprootAll();
    }

    @Test
    public void playsAnHlsStreamInTheWholeWindowThenShowsTheSelectorAgain() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // A count of one: a single countDown lets the held segment through.
        CountDownLatch lastSegment = new CountDownLatch(1);
        HttpServer server = serve(requests, lastSegment);
        try {
            start("http://127.0.0.1:" + server.getAddress().getPort() + "/live/index.m3u8");

            // One child in the container means the player view was added.
            waitUntil(() -> container.getChildCount() == 1);
            assertEquals(View.GONE, selector.getVisibility());
            assertFillsTheWindow(container.getChildAt(0));

            // Releasing the latch lets seg1.ts be served, so the stream can end. The view is then
            // expected to be removed and the selector shown again.
            lastSegment.countDown();
            waitUntil(() -> container.getChildCount() == 0);
            assertEquals(View.VISIBLE, selector.getVisibility());
            // Each path is expected exactly once, in order: the playlist, then both segments.
            assertEquals(Arrays.asList("/live/index.m3u8", "/live/seg0.ts", "/live/seg1.ts"), requests);
            assertEquals(0, playerErrors.size());
        } finally {
            // Counting down a latch already at zero does nothing. Here it ensures a handler still
            // waiting on seg1 returns before the server stops.
            lastSegment.countDown();
            server.stop(0);
        }
    }

    @Test
    public void aSecondVideoReplacesTheOneThatPlays() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch lastSegment = new CountDownLatch(1);
        HttpServer server = serve(requests, lastSegment);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/live/";
        try {
            start(base + "index.m3u8");
            waitUntil(() -> container.getChildCount() == 1);

            // A second start command with startId 2 and an mp4 target while HLS is still playing.
            // The mp4 is expected to be requested and the container emptied, with no player error.
            service.onStartCommand(new Intent(app, VideoPlayer.class).putExtra("id", ID)
                    .putExtra("target.uri", base + "movie.mp4"), 0, 2);
            waitUntil(() -> requests.contains("/live/movie.mp4") && container.getChildCount() == 0);
            assertEquals(View.VISIBLE, selector.getVisibility());
            assertEquals(0, playerErrors.size());
        } finally {
            lastSegment.countDown();
            server.stop(0);
        }
    }

    @Test
    public void playsAVideoPickedInTheSelectorAndComesBackAfterAnError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // movie.mp4 holds 200,000 zero bytes and gone.mp4 is empty. The text file is there to
        // check it is left out of the list.
        Files.write(storage.newFile("movie.mp4").toPath(), new byte[200_000]);
        File gone = storage.newFile("gone.mp4");
        storage.newFile("notes.txt");
        start(null);

        ListView list = window.findViewById(R.id.file_selector_listview_file_list_area);
        // Only the two .mp4 files are expected in the list.
        assertEquals(2, list.getAdapter().getCount());
        doubleClick(list, "movie.mp4");
        waitUntil(() -> container.getChildCount() == 1);
        assertEquals(View.GONE, selector.getVisibility());
        assertFillsTheWindow(container.getChildAt(0));
        // Once playback ends, the view goes away and the selector returns.
        waitUntil(() -> container.getChildCount() == 0);
        assertEquals(View.VISIBLE, selector.getVisibility());
        assertEquals(0, playerErrors.size());

        // The file is deleted after it was listed, so its row can still be clicked but opening it
        // fails. Exactly one error is expected, caused by FileNotFoundException.
        assertTrue(gone.delete());
        doubleClick(list, "gone.mp4");
        waitUntil(() -> playerErrors.size() == 1 && container.getChildCount() == 0);
        assertEquals(View.VISIBLE, selector.getVisibility());
        assertTrue(playerErrors.get(0).getCause() instanceof FileNotFoundException);
    }

    @Test
    public void choosesTheMediaSourceByUri() throws IOException {
        MediaSourceMapper mapper = new MediaSourceMapper(app);
        File movie = storage.newFile("movie.mp4");

        // HLS is chosen for an http or https m3u8 URI, whatever the case of the extension. An http
        // mp4 and a local file get an ExtractorMediaSource.
        assertTrue(mapper.toMediaSource(Uri.parse("http://127.0.0.1/live/index.m3u8")) instanceof HlsMediaSource);
        assertTrue(mapper.toMediaSource(Uri.parse("https://127.0.0.1/live/INDEX.M3U8")) instanceof HlsMediaSource);
        assertTrue(mapper.toMediaSource(Uri.parse("http://127.0.0.1/movie.mp4")) instanceof ExtractorMediaSource);
        assertTrue(mapper.toMediaSource(Uri.fromFile(movie)) instanceof ExtractorMediaSource);
        // A local file is read through the FileDataSource opened on it, even an m3u8 one.
        assertTrue(mapper.toMediaSource(Uri.fromFile(storage.newFile("list.m3u8"))) instanceof ExtractorMediaSource);
    }

    /** Serves an HLS playlist of two segments, the second held back until released, and other files. */
    private static HttpServer serve(List<String> requests, CountDownLatch lastSegment) throws IOException {
        // Port 0 lets the system choose a free port, which the tests read back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // A playlist of two 2-second segments closed by ENDLIST. Every other path gets 100,000
            // zero bytes.
            byte[] body = path.endsWith(".m3u8")
                    ? "#EXTM3U\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\nseg1.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8)
                    : new byte[100_000];
            if (path.endsWith("seg1.ts")) {
                // Held back until the test has seen the video playing.
                try {
                    // Waits up to 10 seconds. On timeout the segment is served anyway, so a test
                    // that never releases the latch cannot hang the server.
                    lastSegment.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which catching InterruptedException clears.
                    Thread.currentThread().interrupt();
                }
            }
            // Sends the fixed body length, so the client knows where the response ends.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A cached pool gives each request its own thread, so a seg1 request held on the latch
        // does not block other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void start(String target) {
        Intent intent = new Intent(app, VideoPlayer.class).putExtra("id", ID);
        if (target != null) {
            intent.putExtra("target.uri", target);
        }
        // Unlike the other suites, the looper is not drained here; waitUntil runs its tasks.
        service = Robolectric.buildService(VideoPlayer.class, intent).create().startCommand(0, 1).get();
        window = service.getWindow(ID);
        selector = window.findViewById(R.id.vFileSelector);
        container = window.findViewById(R.id.flContainer);
    }

    /** Runs main-looper tasks one at a time, so each step the player takes can be seen. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A 30-second deadline; the assert fails the test once it has passed.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper is idle, a short sleep gives the player's threads time to post work.
            // Otherwise exactly one task runs and the condition is checked again.
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
    }

    private void assertFillsTheWindow(View video) {
        // The video view must fill its parent in both directions.
        assertTrue(video instanceof SimpleExoPlayerView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        Point display = new Point();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(display);
        // The window must be at least as wide as the display's real width, so the video takes the
        // whole screen width.
        assertTrue(window.getLayoutParams().width >= display.x);
    }
}
