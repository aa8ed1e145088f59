/*
 * Robolectric tests for the TextEditor service. They cover: opening a file as HTML into a
 * ZalnovelKnifeText, the formatting toolbar, undo and redo, the star the title gets while there
 * are unsaved edits, and saving over the open file or to a new file in Documents with permission
 * and overwrite checks. grant gives write permission and creates the Documents folder under
 * external storage, where write places test files. start builds a fresh service, drains the main
 * looper, looks up the window and editor and puts the caret at the end. The helpers type, click,
 * submit and popup then act like the user and read the results back.
 */
package com.zalnovel.apps.textviewer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apps.R;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.framework.ui.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    /**
     * Window id sent as the "id" extra and used with getWindow to find the editor's window.
     */
    private static final int ID = 8;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Computed once per test instance from the external storage directory. Files written by write
     * and files saved as new land here.
     */
    private final File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
    private Window window;
    private ZalnovelKnifeText knife;

    @Before
    public void grant() {
        ShadowSettings.setCanDrawOverlays(true);
        // Writing is allowed by default; the save test takes it away first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mkdirs returns false when the folder already exists, which is fine here. One test
        // deletes the folder again to check that saving creates it.
        documents.mkdirs();
    }

    @Test
    public void opensTheFileAsHtmlOrAnEmptyUntitledDocument() throws Exception {
        File file = write("note.html", "<b>Hello</b> world");
        start(Uri.fromFile(file).toString());
        // The bold tag is dropped from the text but kept as a span: "Hello" (0..5) is bold and the
        // space at 5..6 is not.
        assertEquals("Hello world", knife.getText().toString());
        assertTrue(covered(StyleSpan.class, 0, 5) && !covered(StyleSpan.class, 5, 6));
        assertEquals("note.html", title());
        // An opened file with text can be saved straight away.
        assertTrue(view(R.id.save).isEnabled());

        // A second start in the same test replaces the window and knife fields with the new
        // service's.
        start(null);
        assertEquals("", knife.getText().toString());
        assertEquals("Untitled", title());
        // An empty untitled document cannot be saved.
        assertFalse(view(R.id.save).isEnabled());
    }

    @Test
    public void anEditStarsTheTitleAndSaveNeedsText() {
        start(null);
        type("a");
        assertEquals("Untitled*", title());
        assertTrue(view(R.id.save).isEnabled());
        // Even with an edit in the history, empty text disables saving.
        knife.getEditableText().clear();
        assertFalse(view(R.id.save).isEnabled());
    }

    @Test
    public void formatsTheSelectionAndNewTypingLinksClearsUndoesAndRedoes() {
        start(null);
        type("one two");
        // Selects "one" (0..3).
        knife.setSelection(0, 3);
        // Each of the six toolbar buttons is clicked once on that selection.
        for (int id : new int[]{R.id.bold, R.id.italic, R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote}) {
            click(id);
        }
        // Character styles must cover exactly 0..3, so the space at 3..4 must stay plain.
        for (Class<?> type : new Class<?>[]{StyleSpan.class, UnderlineSpan.class, StrikethroughSpan.class}) {
            assertTrue(type.getSimpleName(), covered(type, 0, 3) && !covered(type, 3, 4));
        }
        // Bullet and quote are paragraph styles, so they are expected across the whole line "one
        // two" (0..7).
        assertTrue(covered(BulletSpan.class, 0, 7) && covered(QuoteSpan.class, 0, 7));
        // A second strikethrough click removes it from the selection again.
        click(R.id.strikethrough);
        assertFalse(covered(StrikethroughSpan.class, 0, 3));

        // With an empty selection at the end, strikethrough is toggled on for "!" (7..8) and off
        // before "?" (8..9). The text is then "one two!?", 9 characters long.
        knife.setSelection(7);
        click(R.id.strikethrough);
        type("!");
        click(R.id.strikethrough);
        type("?");
        assertTrue(covered(StrikethroughSpan.class, 7, 8) && !covered(StrikethroughSpan.class, 8, 9));
        assertTrue(covered(StyleSpan.class, 8, 9)); // bold and italic are still on for typing

        // Selects "two" (4..7) for the link.
        knife.setSelection(4, 7);
        click(R.id.link);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(" http://127.0.0.1/ ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Looks for links over the whole 9-character text and expects the first to start at 4.
        URLSpan[] links = knife.getText().getSpans(0, 9, URLSpan.class);
        assertEquals("http://127.0.0.1/", links[0].getURL());
        assertEquals(4, knife.getText().getSpanStart(links[0]));

        // After clear, the link and the underline and bullet on "one" are expected to be gone.
        click(R.id.clear);
        assertEquals(0, knife.getText().getSpans(0, 9, URLSpan.class).length);
        assertFalse(covered(UnderlineSpan.class, 0, 3) || covered(BulletSpan.class, 0, 3));

        // One undo is expected to remove the last typed "?", giving "one two!". Another undo
        // followed by a redo must land on the same text.
        click(R.id.undo);
        assertEquals("one two!", knife.getText().toString());
        click(R.id.undo);
        click(R.id.redo);
        assertEquals("one two!", knife.getText().toString());
    }

    @Test
    public void newTypingFollowsTheBoldButton() {
        start(null);
        type("alpha beta");
        // Bolds "alpha" (0..5).
        knife.setSelection(0, 5);
        click(R.id.bold);
        // Caret at the end (10). After the click there the bold button must be unselected, so "
        // gamma" (10..16) is typed plain while "alpha" stays bold.
        knife.setSelection(10);
        click(R.id.bold);
        assertFalse(view(R.id.bold).isSelected());
        type(" gamma");
        assertTrue(covered(StyleSpan.class, 0, 5));
        assertFalse(covered(StyleSpan.class, 15, 16));
    }

    @Test
    public void doubleClickSelectsAWordAndLongPressSelectsAll() {
        start(null);
        type("ab cd ef");
        // The caret sits inside "cd". Two clicks select that word (3..5), and a long click selects
        // all 8 characters.
        knife.setSelection(4);
        knife.performClick();
        knife.performClick();
        assertEquals("3-5", knife.getSelectionStart() + "-" + knife.getSelectionEnd());
        knife.performLongClick();
        assertEquals("0-8", knife.getSelectionStart() + "-" + knife.getSelectionEnd());
    }

    @Test
    public void savesOverTheOpenFileAndAsANewFileInDocumentsOnceWritingIsAllowed() throws Exception {
        // Writing is denied, so the first save is expected to show the rationale dialog and leave
        // both the file and the star unchanged.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = write("note.html", "old");
        // A plain path, not a file URI, is given as the target.
        start(file.getPath());
        // Appends to "old", because start put the caret at the end.
        type(" text");
        click(R.id.save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.read_permission_rational),
                ((TextView) dialog.findViewById(SIO.id.dialog_body)).getText().toString());
        assertEquals("old", read(file));
        assertEquals("note.html*", title());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.save);
        // Once writing is allowed, the saved file holds the editor's HTML and the star goes away.
        assertEquals(knife.toHtml(), read(file));
        assertEquals("note.html", title());

        click(R.id.save_new_file);
        // A name of only spaces is rejected with a toast.
        submit("  ");
        assertEquals("Missing file title", ShadowToast.getTextOfLatestToast());
        click(R.id.save_new_file);
        // The name "copy" is saved as copy.txt in Documents, and that file becomes the open one.
        submit("copy");
        File copy = new File(documents, "copy.txt");
        assertEquals(knife.toHtml(), read(copy));
        assertEquals("copy.txt", title());
        type("!");
        assertEquals("copy.txt*", title());
        // Save now writes to copy.txt, not to note.html.
        click(R.id.save);
        assertEquals("copy.txt", title());
        assertTrue(read(copy).contains("old text!"));
    }

    @Test
    @Config(shadows = UnreadableFile.class, instrumentedPackages = "com.zalnovel.apps.explorer")
    public void aFileThatCouldNotBeReadIsNotSavedOver() throws Exception {
        File file = write("note.html", "keep");
        start(file.getPath());
        // The failed read is reported by file name only.
        assertEquals("Bad file: note.html", ShadowToast.getTextOfLatestToast());
        type("new");
        click(R.id.save);
        // Save must not write over the unreadable file. The untitled star shows the document is
        // not tied to it.
        assertEquals("keep", read(file));
        assertEquals("Untitled*", title());
    }

    /** Reading the file fails, as for one the app may not read. */
    @Implements(value = FileHandler.class, isInAndroidSdk = false)
    public static class UnreadableFile {
        @Implementation
        protected String openTextFile(File file) throws IOException {
            throw new IOException(file + ": Permission denied");
        }
    }

    @Test
    public void anExistingNameIsOverwrittenOnlyAfterConfirmation() throws Exception {
        File existing = write("taken.txt", "keep");
        start(null);
        type("new");
        click(R.id.save_new_file);
        // taken.txt already exists, so a confirmation popup with an OK button is expected. Its
        // body is confirm_overwrite filled with "taken.txt".
        submit("taken");
        View confirm = popup(R.id.btOk);
        assertEquals(app.getString(R.string.confirm_overwrite, "taken.txt"),
                ((TextView) confirm.findViewById(R.id.tvBody)).getText().toString());
        // Cancel keeps the old content and the untitled star.
        confirm.findViewById(R.id.btCancel).performClick();
        assertEquals("keep", read(existing));
        assertEquals("Untitled*", title());

        click(R.id.save_new_file);
        submit("taken");
        // The popup is found by its OK button, and that button is then pressed.
        popup(R.id.btOk).findViewById(R.id.btOk).performClick();
        assertTrue(read(existing).contains("new"));
        assertEquals("taken.txt", title());
    }

    @Test
    public void aFileWithNoExtensionIsSavedIntoANewDocumentsFolderUnderItsWholeName() throws Exception {
        // A file with no extension beside Documents. Documents is deleted, so saving has to create
        // the folder again.
        File notes = new File(documents.getParentFile(), "notes");
        Files.write(notes.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        assertTrue(documents.delete());
        start(notes.getPath());
        // Saving this file brings up a popup whose OK writes Documents/notes.txt, the whole name
        // plus ".txt", holding the old text.
        click(R.id.save);
        popup(R.id.btOk).findViewById(R.id.btOk).performClick();
        assertTrue(read(new File(documents, "notes.txt")).contains("plain"));
    }

    @Test
    public void theStarFollowsTheHistoryCursorFromTheLastSave() throws Exception {
        // Worked steps: "a" opened, "b" typed, undo back to the state on disk gives no star, redo
        // gives a star. Saving at "ab", typing "c" and undoing back to "ab" gives no star. One
        // more undo to "a" differs from the last save, so the star returns.
        start(write("note.html", "a").getPath());
        type("b");
        click(R.id.undo);
        assertEquals("note.html", title());
        click(R.id.redo);
        assertEquals("note.html*", title());
        click(R.id.save);
        type("c");
        assertEquals("note.html*", title());
        click(R.id.undo);
        assertEquals("note.html", title());
        click(R.id.undo);
        assertEquals("a", knife.getText().toString());
        assertEquals("note.html*", title());
    }

    private void start(String uri) {
        Intent intent = new Intent(app, TextEditor.class).putExtra("id", ID);
        if (uri != null) {
            intent.putExtra("target.uri", uri);
        }
        // A new service for each call.
        TextEditor service = Robolectric.buildService(TextEditor.class, intent).create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idle();
        window = service.getWindow(ID);
        knife = (ZalnovelKnifeText) view(R.id.knife);
        knife.setSelection(knife.length()); // the user clicks at the end
    }

    private View view(int id) {
        return window.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String title() {
        // The title text sits in the window's titlebar under SIO.id.title.
        return ((TextView) window.titlebar.findViewById(SIO.id.title)).getText().toString();
    }

    // Types one key at a time at the caret.
    private void type(String keys) {
        // Each character is inserted at the caret on its own. The caret moves past it, so "ab"
        // ends up in order and each key is a separate edit.
        for (char key : keys.toCharArray()) {
            knife.getText().insert(knife.getSelectionStart(), String.valueOf(key));
        }
    }

    // A span of the type (a StyleSpan other than NORMAL) covers the range.
    private boolean covered(Class<?> type, int start, int end) {
        // getSpans also returns spans that only overlap the range, so start and end are checked.
        // For example, a span over 0..3 covers (0, 3) but not (3, 4).
        for (Object span : knife.getText().getSpans(start, end, type)) {
            if (knife.getText().getSpanStart(span) <= start && knife.getText().getSpanEnd(span) >= end
                    && !(span instanceof StyleSpan && ((StyleSpan) span).getStyle() == 0)) {
                return true;
            }
        }
        return false;
    }

    // The newest popup window holding the view.
    private View popup(int id) {
        // The shadow window manager keeps the added views in order, so the scan goes from the
        // newest back.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(id) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

    // Enters the name in the "save to a new file" dialog and presses OK.
    private void submit(String name) {
        // The save-as popup is the newest one that holds the name field.
        View dialog = popup(R.id.etContent);
        ((EditText) dialog.findViewById(R.id.etContent)).setText(name);
        dialog.findViewById(R.id.btOk).performClick();
        // Runs the work the OK button posted before the test checks files and title.
        shadowOf(getMainLooper()).idle();
    }

    private File write(String name, String content) throws Exception {
        File file = new File(documents, name);
        // Creates the file or replaces what it held, in UTF-8.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
