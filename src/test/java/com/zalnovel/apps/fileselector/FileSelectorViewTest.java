/*
 * Robolectric tests that build a FileSelectorView the way an inflated layout would, point it at a
 * small tree in external storage and drive it through its list rows and back button. The setup
 * creates the folder Alpha holding song.mp3, plus notes.txt and tune.mp3 beside it. Each test
 * reads the visible rows through rows(), which runs pending main-looper work and then forces a
 * measure and layout so the ListView creates its row views. click() depends on that layout,
 * because performItemClick is given the row view at the clicked position. Files opened with a
 * double click reach the test through the selection listener, which appends them to chosen.
 */
package com.zalnovel.apps.fileselector;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovel.apps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the selection listener, so it stays empty until a file row is opened with a double
     * click.
     */
    private final List<File> chosen = new ArrayList<>();
    private File home;
    private FileSelectorView selector;
    private ListView list;
    private TextView location;

    @Before
    public void embedAsAHostLayoutDoes() throws IOException {
        home = Environment.getExternalStorageDirectory();
        // Both calls must return true, so setup fails if the tree is already there; createNewFile
        // returns false for an existing file.
        assertTrue(new File(home, "Alpha").mkdirs() && new File(home, "Alpha/song.mp3").createNewFile());
        assertTrue(new File(home, "notes.txt").createNewFile() && new File(home, "tune.mp3").createNewFile());
        // The host declares the three children inside the FileSelectorView tag
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The three children get the ids the selector looks up, and onFinishInflate is called by
        // hand after they are added because no inflater runs here.
        selector = new FileSelectorView(host);
        ImageButton back = new ImageButton(host);
        back.setId(R.id.file_selector_button_back);
        location = new TextView(host);
        location.setId(R.id.file_selector_location_bar);
        list = new ListView(host);
        list.setId(R.id.file_selector_listview_file_list_area);
        selector.addView(back);
        selector.addView(location);
        selector.addView(list);
        selector.onFinishInflate();
        host.setContentView(selector);
        selector.setFileSelectionListener(chosen::add);
        selector.fetch(home);
    }

    @Test
    public void singleClickHighlightsDoubleClickOpensFolderOrHandsTheFileOver() throws IOException {
        assertEquals(Arrays.asList("Alpha", "notes.txt", "tune.mp3"), rows());
        // The location bar shows the canonical path of the listed folder.
        assertEquals(home.getCanonicalPath(), location.getText().toString());
        click(1);
        // Lays the list out again so the row views show the highlight that the single click set.
        rows();
        assertEquals(app.getColor(R.color.list_item_highlight_color), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // Two clicks on the same row in a row act as a double click, which opens the folder Alpha.
        click(0);
        click(0);
        assertEquals(Collections.singletonList("song.mp3"), rows());
        assertEquals(new File(home, "Alpha").getCanonicalPath(), location.getText().toString());
        // A double click on a file row passes the file to the listener instead of listing
        // anything.
        click(0);
        click(0);
        assertEquals(Collections.singletonList(new File(home, "Alpha/song.mp3")), chosen);
    }

    @Test
    public void backGoesUpUntilTheRootAndTheFilterHidesOtherFiles() {
        selector.fetch(new File(home, "Alpha"));
        selector.findViewById(R.id.file_selector_button_back).performClick();
        assertEquals(Arrays.asList("Alpha", "notes.txt", "tune.mp3"), rows());
        // The AUDIO filter keeps the folder and the .mp3 file and drops notes.txt.
        selector.setFilterMode(ListFileMode.AUDIO);
        assertEquals(Arrays.asList("Alpha", "tune.mp3"), rows());

        selector.fetch(new File("/"));
        // Runs the pending fetch of the root first, so that back acts on the root listing.
        rows();
        selector.findViewById(R.id.file_selector_button_back).performClick();
        assertEquals(app.getString(R.string.already_at_root), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterASingleClickOnAFileGoesUp() {
        selector.fetch(new File(home, "Alpha"));
        // Highlighting a file does not change what back does: it still lists the parent of Alpha.
        click(0);
        selector.findViewById(R.id.file_selector_button_back).performClick();
        assertEquals(Arrays.asList("Alpha", "notes.txt", "tune.mp3"), rows());
    }

    private void click(int position) {
        rows();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private List<String> rows() {
        // An exact 600 by 800 size gives the ListView room to create a row view for every entry.
        shadowOf(getMainLooper()).idle();
        selector.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 600, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name is read from its explorer_file_name TextView.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.explorer_file_name)).getText().toString());
        }
        return rows;
    }
}
