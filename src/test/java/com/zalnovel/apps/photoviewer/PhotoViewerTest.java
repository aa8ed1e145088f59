/*
 * Robolectric tests that start the PhotoViewer service with an intent carrying a window id and,
 * optionally, a target URI, then check the window it opens: the picture shown, the file selector,
 * the toasts and the window closing. Each test writes real image files into a temporary folder
 * that setUp makes the external storage root. start builds and starts the service, drains the main
 * looper and looks the window up by ID. pick and doubleClick choose a file row in the selector,
 * and assertShows compares the image view's bitmap size with the size the picture was written at.
 */
package com.zalnovel.apps.photoviewer;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Window id sent as the "id" extra in every intent. getWindow must be asked for the same value
     * to find the window.
     */
    private static final int ID = 4;

    /**
     * Gives each test a fresh empty directory. setUp turns it into the external storage root, so
     * the selector lists only the files the test created.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private PhotoViewer service;
    private Window window;

    @Before
    public void setUp() {
        // Makes Settings.canDrawOverlays report true, which a window drawn over other apps needs.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
    }

    @Test
    public void opensThePictureInTargetUri() throws IOException {
        // The upper-case extension still gives a PNG, because picture lower-cases the name before
        // choosing the format.
        Uri picture = Uri.fromFile(picture("Beach.PNG", 30, 20));
        boolean[] closed = {false};
        // The shadow content resolver returns this stream when the URI is opened. The overridden
        // close records the call in a one-element array, because the anonymous class cannot assign
        // a local variable.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new FileInputStream(picture.getPath()) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                super.close();
            }
        });
        start(picture.toString());

        // With a target URI the selector is expected to stay hidden.
        assertEquals(View.GONE, window.findViewById(R.id.file_selector_view).getVisibility());
        assertShows(30, 20);
        assertTrue(closed[0]); // the picture is not left open
    }

    @Test
    public void picksAPictureFromTheSelector() throws IOException {
        // The selector should list both the picture and the text file, so picking each one can be
        // tried.
        picture("beach.jpg", 40, 10);
        storage.newFile("notes.txt");
        start(null);

        View selector = window.findViewById(R.id.file_selector_view);
        assertEquals(View.VISIBLE, selector.getVisibility());
        // The location bar is compared with the canonical path of the storage root.
        assertEquals(storage.getRoot().getCanonicalPath(),
                ((TextView) window.findViewById(R.id.file_selector_location_bar)).getText().toString());
        // A file that is not a picture gives a toast and leaves the selector open.
        pick("notes.txt");
        assertEquals("The selected file is not a recognized picture format: notes.txt", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, selector.getVisibility());
        pick("beach.jpg");
        assertEquals(View.GONE, selector.getVisibility());
        assertShows(40, 10);
    }

    @Test
    public void aWindowOpenedOnAPictureLetsANewIntentPickAnother() throws IOException {
        picture("dune.png", 30, 20);
        start(Uri.fromFile(picture("beach.jpg", 40, 10)).toString());
        // A second start command on the running service, with startId 2 and no target, is expected
        // to bring the selector back on the same window.
        service.onStartCommand(new Intent(app, PhotoViewer.class).putExtra("id", ID), 0, 2);
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, window.findViewById(R.id.file_selector_view).getVisibility());
        pick("dune.png");
        assertShows(30, 20);
    }

    @Test
    public void otherTypesCloseTheWindowAndUnreadablePicturesAreReported() {
        // notes.txt is never created, yet the expected toast is the format message and not the
        // open error that missing.png gets below.
        String notes = Uri.fromFile(new File(storage.getRoot(), "notes.txt")).toString();
        start(notes);
        assertEquals("The selected file is not a recognized picture format: " + notes, ShadowToast.getTextOfLatestToast());
        // Right after the toast the window still exists.
        assertNotNull(service.getWindow(ID));
        // Advancing the looper clock by one second runs delayed tasks. The commands they start are
        // then delivered, and the window is expected to be gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        deliverStartedCommands();
        assertNull(service.getWindow(ID));

        // This file does not exist either. startsWith is used because more text may follow the URI
        // in the toast.
        String missing = Uri.fromFile(new File(storage.getRoot(), "missing.png")).toString();
        start(missing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to open picture: " + missing));
        assertNull(((ImageView) window.findViewById(R.id.photo_image_viewer)).getDrawable());
    }

    /**
     * Writes an all-black RGB image of the given size. The format comes from the lower-cased name,
     * so "Beach.PNG" gives png and any other name gives jpg. ImageIO.write returns false when it
     * has no writer for the format, which the assert catches.
     */
    private File picture(String name, int width, int height) throws IOException {
        File file = new File(storage.getRoot(), name);
        String format = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
        assertTrue(ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file));
        return file;
    }

    /**
     * Builds a new service for each call and replaces the service and window fields.
     */
    private void start(String target) {
        Intent intent = new Intent(app, PhotoViewer.class).putExtra("id", ID);
        if (target != null) {
            intent.putExtra("target.uri", target);
        }
        // create runs onCreate, then startCommand(0, 1) runs onStartCommand with flags 0 and
        // startId 1.
        service = Robolectric.buildService(PhotoViewer.class, intent).create().startCommand(0, 1).get();
        // Runs the tasks posted while starting, so the window is complete before the test reads
        // it.
        shadowOf(getMainLooper()).idle();
        window = service.getWindow(ID);
    }

    /** Hands the commands the app sent to its own service (closeAll) to the service. */
    private void deliverStartedCommands() {
        // Pulls each intent the shadow application recorded, until none remain, and hands it to
        // the service as startId 2.
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(command, 0, 2);
        }
        // Lets the work those commands posted finish.
        shadowOf(getMainLooper()).idle();
    }

    private void pick(String name) {
        // The double click may post work, so the looper is drained before the test checks the
        // result.
        doubleClick(window.findViewById(R.id.file_selector_listview_file_list_area), name);
        shadowOf(getMainLooper()).idle();
    }

    /** A double click on the file's row in a file selector; the music and video tests use it too. */
    public static void doubleClick(ListView list, String name) {
        // Adapter items are File objects. The first row whose bare file name matches is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                // With a null convertView the adapter builds a fresh row view to pass to
                // performItemClick.
                View row = list.getAdapter().getView(i, null, list);
                // Two item clicks in a row on the same row and position act as the double click.
                list.performItemClick(row, i, i);
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test when no row has the name, for example a file the selector filtered out.
        throw new AssertionError(name + " is not listed");
    }

    private void assertShows(int width, int height) {
        // The cast and getBitmap fail if the image view holds no drawable, or a drawable that is
        // not a bitmap.
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) window.findViewById(R.id.photo_image_viewer)).getDrawable();
        assertEquals(width, picture.getBitmap().getWidth());
        assertEquals(height, picture.getBitmap().getHeight());
    }
}
