/*
 * Robolectric tests of the FileExplorer service on a 1920x1080 dp screen. Each test starts from a
 * fixed tree under external storage with no stored favourites. Most tests open the service's
 * window with open() and drive it with clicks, Ctrl shortcuts sent through onStartCommand, and
 * synthetic mouse events. They then poll the view tree with waitFor until the expected state
 * shows. The other tests call the paste and rename actions, CopyClipboard and the search engine
 * directly on real files. io work runs inline through the trampoline scheduler while timers stay
 * on real threads, so waiting mixes real sleeps with main-looper idling, and settle() lets delayed
 * refreshes finish. RxJavaPlugins is reset after every test.
 */
package com.zalnovel.apps.explorer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.action.FileActionFactory;
import com.zalnovel.apps.explorer.action.PasteFileAction;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryEntity;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.Operation;
import com.zalnovel.apps.util.schedulers.TestSchedulers;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.support.appchooser.ChooserTargetService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a wide mdpi screen for every test, so the layout does not change between
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class FileExplorerTest {
    /**
     * Sent as the "id" extra and used with getWindow to find the explorer's window.
     */
    private static final int ID = 4;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of the test tree, set in makeStorage; paths in assertions are built from it.
     */
    private File home;
    /**
     * Set by open() and used by key() to send later start commands to the same service.
     */
    private ServiceController<FileExplorer> controller;
    /**
     * Root view of the explorer window; view(), names() and row() all search below it.
     */
    private View window;

    @Before
    public void makeStorage() throws IOException {
        // io work runs in place; the 300 ms fetch delay and the search timers stay on computation
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Both storage permissions are granted before any service starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // Maps "txt" so the open-with test gets "text/plain" as the file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        // The store outlives a test, as Realm's file outlives a launch: each test starts on a new one
        Realm realm = Realm.getDefaultInstance();
        // The results are copied into a list before deleting, so the deletes do not change the
        // collection being walked.
        realm.executeTransaction(r -> new ArrayList<>(r.where(FavoriteDirectoryEntity.class).findAll()).forEach(RealmObject::deleteFromRealm));
        home = Environment.getExternalStorageDirectory();
        // mkdirs returns false when a folder already exists or cannot be made, so setup fails in
        // either case.
        assertTrue(new File(home, "Alpha/deep").mkdirs() && new File(home, "beta").mkdirs());
        // Gives the "Download" favourite a real folder to open.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        write(new File(home, "Alpha/report-2.txt"), "two");
        write(new File(home, "report.txt"), "hello");
        write(new File(home, "Notes.pdf"), "pdf");
        // A dot file that the listings in these tests are expected to leave out.
        write(new File(home, ".hidden"), "");
    }

    @After
    public void resetRx() {
        // Undoes both the io scheduler swap and any error handler a test installed.
        RxJavaPlugins.reset();
    }

    @Test
    public void browseOpensHomeFoldersFirstThenFolderUpAndBack() throws IOException {
        open(new Intent());
        // Folders come before files, and names are ordered without regard to case. The hidden file
        // is missing from the list, so the count reads 4.
        assertEquals(Arrays.asList("Alpha", "beta", "Notes.pdf", "report.txt"), names());
        assertEquals("4 items", text(R.id.tvFilesCount));
        // "hello" is 5 bytes, shown as "5 B".
        assertEquals("5 B", ((TextView) row("report.txt").findViewById(R.id.explorer_file_size)).getText().toString());
        row("Alpha").performClick();
        showsFolder("Alpha");
        assertEquals(Arrays.asList("deep", "report-2.txt"), names());
        view(R.id.explore_button_up).performClick();
        showsFolder("");
        // Back walks the visit history (home, Alpha, home), which is not the same as Up: the first
        // Back returns to Alpha, the second to home.
        view(R.id.explore_button_back).performClick();
        showsFolder("Alpha");
        view(R.id.explore_button_back).performClick();
        showsFolder("");
    }

    @Test
    public void favouritesListOpenAddAndRemove() throws IOException {
        open(new Intent());
        RecyclerView favourites = (RecyclerView) view(R.id.rvFavoriteDirectories);
        // The first six rows are fixed built-in entries; index 3 is Download.
        assertEquals(Arrays.asList("Home", "Root", "Pictures", "Download", "Movies", "Music"), titles(favourites, R.id.tvTitle).subList(0, 6));
        // The indicator marks the favourite whose folder is currently shown, here Home.
        assertEquals(View.VISIBLE, favourites.getChildAt(0).findViewById(R.id.ivIndicator).getVisibility());
        favourites.getChildAt(3).performClick();
        waitFor(() -> text(R.id.explore_location_bar).endsWith(Environment.DIRECTORY_DOWNLOADS));
        favourites.getChildAt(0).performClick();
        showsFolder("");
        row("beta").performClick();
        showsFolder("beta");
        // Adds the folder now shown (beta) as a favourite.
        view(R.id.explore_button_favorite).performClick();
        waitFor(() -> titles(favourites, R.id.tvTitle).contains("beta"));
        View beta = favourites.getChildAt(titles(favourites, R.id.tvTitle).indexOf("beta"));
        assertEquals(View.VISIBLE, beta.findViewById(R.id.ivIndicator).getVisibility());
        beta.findViewById(R.id.ivDelete).performClick();
        waitFor(() -> !titles(favourites, R.id.tvTitle).contains("beta"));
    }

    @Test
    public void aFavouriteClickedRightAfterARemovalOpensTheRowClicked() {
        open(new Intent());
        RecyclerView favourites = (RecyclerView) view(R.id.rvFavoriteDirectories);
        // Removes Pictures at index 2, then clicks index 3 at once, before the list has redrawn,
        // while that row still shows Download.
        favourites.getChildAt(2).findViewById(R.id.ivDelete).performClick();
        favourites.getChildAt(3).performClick();
        waitFor(() -> !titles(favourites, R.id.tvTitle).contains("Pictures"));
        // The click must open the row that was clicked (Download), not whatever moves into that
        // position after the removal.
        waitFor(() -> text(R.id.explore_location_bar).endsWith(Environment.DIRECTORY_DOWNLOADS));
    }

    @Test
    public void removingTheStorageVolumeRowThatIsNoStoredFavouriteCrashesNothing() {
        // on a device what reaches this handler ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here rather than thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        open(new Intent());
        RecyclerView favourites = (RecyclerView) view(R.id.rvFavoriteDirectories);
        // Six built-in rows plus one storage-volume row at index 6.
        assertEquals(7, favourites.getChildCount());
        favourites.getChildAt(6).findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void tabsOpenSwitchAndCloseButNeverTheLast() throws IOException {
        open(new Intent());
        RecyclerView tabs = (RecyclerView) window.findViewById(R.id.tabs_list);
        // The + button and Ctrl+T each add one tab.
        window.findViewById(R.id.add_new_tab_button).performClick();
        waitFor(() -> tabs.getChildCount() == 2);
        key(KeyEvent.KEYCODE_T);
        waitFor(() -> tabs.getChildCount() == 3);
        row("Alpha").performClick();
        showsFolder("Alpha");
        // Only the active third tab's label follows the navigation into Alpha.
        waitFor(() -> titles(tabs, R.id.explore_tab_label_textview).equals(Arrays.asList("Home", "Home", "Alpha")));
        tabs.getChildAt(0).performClick();
        showsFolder("");
        tabs.getChildAt(2).findViewById(R.id.explore_tab_close_button).performClick();
        waitFor(() -> tabs.getChildCount() == 2);
        key(KeyEvent.KEYCODE_W);
        waitFor(() -> tabs.getChildCount() == 1);
        // Ctrl+W on the only tab must leave it open.
        key(KeyEvent.KEYCODE_W);
        idle();
        assertEquals(1, tabs.getChildCount());
    }

    @Test
    public void aTabClickedAsTheMouseMovesOnStaysHighlighted() throws IOException {
        open(new Intent());
        RecyclerView tabs = (RecyclerView) window.findViewById(R.id.tabs_list);
        key(KeyEvent.KEYCODE_T);
        waitFor(() -> tabs.getChildCount() == 2);
        // background work waits, as on a busy io thread, until the mouse has reached the + button
        TestScheduler io = new TestScheduler();
        // From here on, io work queues on a TestScheduler and runs only when triggerActions is
        // called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        tabs.getChildAt(0).performClick();
        // A mouse hover reaches the + button after the tab click and before the queued work runs.
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 1, 1, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        window.findViewById(R.id.add_new_tab_button).dispatchGenericMotionEvent(hover);
        io.triggerActions();
        settle();
        // The clicked tab hides its bottom divider and the other tab shows its own, so the
        // highlight survives the hover.
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.bottom_divider).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.bottom_divider).getVisibility());
    }

    @Test
    public void selectCopyCutPasteDeleteRenameAndNewFolder() throws IOException {
        open(new Intent());
        select("report.txt");
        assertEquals("1", text(R.id.tvSelectedFileCount));
        assertEquals(View.VISIBLE, view(R.id.llFileActionBar).getVisibility());
        // A second click on the checkbox clears the selection and hides the action bar.
        select("report.txt");
        assertEquals(View.GONE, view(R.id.llFileActionBar).getVisibility());

        select("report.txt");
        view(R.id.explore_button_copy).performClick();
        waitFor(() -> "Copied to the clipboard".equals(ShadowToast.getTextOfLatestToast()));
        view(R.id.explore_button_paste).performClick();
        // A copy pasted into its own folder gets "_copy" before the extension.
        waitFor(() -> names().contains("report_copy.txt"));

        select("Notes.pdf");
        view(R.id.ivCut).performClick();
        // A cut file stays listed but is drawn with alpha below 1 until it is pasted.
        waitFor(() -> names().contains("Notes.pdf") && row("Notes.pdf").getAlpha() < 1);
        row("beta").performClick();
        showsFolder("beta");
        view(R.id.explore_button_paste).performClick();
        waitFor(() -> names().equals(Collections.singletonList("Notes.pdf")));
        // After the paste into beta, the file is gone from home, so the cut was a move.
        assertFalse(new File(home, "Notes.pdf").exists());

        select("Notes.pdf");
        view(R.id.explore_button_rename).performClick();
        submit("Renamed.pdf");
        waitFor(() -> names().equals(Collections.singletonList("Renamed.pdf")));
        select("Renamed.pdf");
        view(R.id.explore_button_delete).performClick();
        // The confirm dialog's OK button comes from the framework's resources and is found among
        // all attached windows.
        popup(com.zalnovel.app.framework.R.id.btOk).performClick();
        waitFor(() -> names().isEmpty() && "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        view(R.id.explore_button_new_folder).performClick();
        submit("gamma");
        waitFor(() -> names().equals(Collections.singletonList("gamma")));
    }

    @Test
    public void searchListsMatchesUnderHomeAndClearLeavesIt() throws IOException {
        open(new Intent());
        view(R.id.explore_location_bar).performClick();
        EditText search = (EditText) view(R.id.search_bar);
        // Clicking the location bar swaps it for the search field.
        assertEquals(View.GONE, view(R.id.explore_location_bar).getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("REPORT");
        // Matching ignores case and reaches into subfolders: Alpha's report-2.txt is found.
        waitFor(() -> new HashSet<>(names()).equals(new HashSet<>(Arrays.asList("report.txt", "report-2.txt"))));
        long now = SystemClock.uptimeMillis();
        // The tap lands on the last pixel before the right padding, where the field is expected to
        // take a press as clearing the search.
        float x = search.getWidth() - search.getPaddingRight() - 1;
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(View.VISIBLE, view(R.id.explore_location_bar).getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        // Clearing restores the home listing as it was before the search.
        waitFor(() -> names().equals(Arrays.asList("Alpha", "beta", "Notes.pdf", "report.txt")));
    }

    @Test
    public void gridAndListViewSwitch() throws IOException {
        open(new Intent());
        view(R.id.ivListMode).performClick();
        // In this mode rows carry ivFileIcon; in the other mode they carry explorer_file_size,
        // which is how each wait tells the two apart.
        waitFor(() -> names().contains("report.txt") && row("report.txt").findViewById(R.id.ivFileIcon) != null);
        assertEquals(View.GONE, view(R.id.llDirectoryStickyHeader).getVisibility());
        // The toggle then shows the thumbnails icon, offering the other mode.
        assertEquals(R.drawable.ic_view_thumbs, shadowOf(((ImageView) view(R.id.ivListMode)).getDrawable()).getCreatedFromResId());
        view(R.id.ivListMode).performClick();
        waitFor(() -> names().contains("report.txt") && row("report.txt").findViewById(R.id.explorer_file_size) != null);
        assertEquals(View.VISIBLE, view(R.id.llDirectoryStickyHeader).getVisibility());
    }

    @Test
    public void gridChosenBeforeTheListIsMeasuredShowsOneColumn() {
        PolyMorphRecyclerView list = new PolyMorphRecyclerView(app);
        // A fresh view that has never been measured has width 0.
        list.setLayoutManager(new GridLayoutManager(app, 1));
        list.setListMode(PolyMorphRecyclerView.Mode.GRID);
        // With no width yet, the grid must keep one column rather than compute zero or fewer.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void fileOpensThroughTheOpenWithChooser() throws IOException {
        open(new Intent());
        row("report.txt").performClick();
        // The chooser is started as a service, so it is read from the started services rather than
        // the started activities.
        Intent chooser = shadowOf(app).getNextStartedService();
        assertEquals(ChooserTargetService.class.getName(), chooser.getComponent().getClassName());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(new File(home, "report.txt")), view.getData());
    }

    @Test
    public void pickModeSendsTheFileBackClosesAndTheProviderReadsIt() throws IOException {
        // These extras put the explorer in pick mode; the same three values must come back in the
        // result.
        open(new Intent().putExtra("com.zalnovel.app.name", "com.zalnovel.apps.musicplayer.MusicPlayer")
                .putExtra("zalnovel_request_code", 9).putExtra("zalnovel_result_who", "who"));
        row("Alpha").performClick();
        showsFolder("Alpha");
        row("report-2.txt").performClick();
        Intent result = null;
        // The loop keeps the last "result_file_picked" broadcast. If none was sent, result stays
        // null and the next line throws.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            result = "zalnovel.result_file_picked".equals(broadcast.getAction()) ? broadcast : result;
        }
        assertEquals("com.zalnovel.apps.musicplayer.MusicPlayer", result.getStringExtra("com.zalnovel.app.name"));
        assertEquals(9, result.getIntExtra("zalnovel_request_code", 0));
        assertEquals("who", result.getStringExtra("zalnovel_result_who"));
        Uri uri = Uri.parse(result.getStringExtra("zalnovel_uri"));
        assertEquals("com.zalnovel.FileContentProvider", uri.getAuthority());
        idle();
        // Picking a file also removes the explorer's window.
        assertFalse(windows().contains(window));

        FileExplorerContentProvider provider = Robolectric.setupContentProvider(FileExplorerContentProvider.class, uri.getAuthority());
        // The content URI from the result resolves to the picked file, and its 3 bytes read back
        // as "two".
        ParcelFileDescriptor file = provider.openFile(uri, "r");
        byte[] bytes = new byte[3];
        assertEquals(3, new FileInputStream(file.getFileDescriptor()).read(bytes));
        assertEquals("two", new String(bytes));
    }

    @Test
    public void secondaryClickMenuCopiesPastesDeletesAndRenamesTheRow() throws IOException {
        open(new Intent());
        // Menu positions follow the order checked in menu(): 0 Copy, 1 Paste, 2 Delete, 3 Rename.
        menu("report.txt", 0);
        waitFor(() -> "Copied to the clipboard".equals(ShadowToast.getTextOfLatestToast()));
        menu("report.txt", 1);
        waitFor(() -> names().contains("report_copy.txt"));
        menu("report_copy.txt", 3);
        submit("again.txt");
        waitFor(() -> names().contains("again.txt"));
        menu("again.txt", 2);
        popup(com.zalnovel.app.framework.R.id.btOk).performClick();
        waitFor(() -> !names().contains("again.txt"));
        assertFalse(new File(home, "again.txt").exists());
    }

    // The rules the jobs rest on

    @Test
    public void everyStartShowsTheFavouritesOnTheRealIoThreads() {
        // The load and the panel's subscription race on two io threads; one start often misses it
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Fifteen full starts and stops, each of which must show at least one favourite before it
        // is destroyed.
        for (int start = 0; start < 15; start++) {
            controller = Robolectric.buildService(FileExplorer.class, new Intent(app, FileExplorer.class).putExtra("id", ID)).create().startCommand(0, 1);
            ViewGroup favourites = (ViewGroup) controller.get().getWindow(ID).findViewById(R.id.rvFavoriteDirectories);
            waitFor(() -> favourites.getChildCount() > 0);
            controller.destroy();
        }
    }

    @Test
    public void aSizeAtAUnitsEdgeIsShownInTheNextUnit() throws IOException {
        // 1048575 bytes is 1023.999 KB, which would round to "1024.0 KB"; the test expects the
        // next unit instead.
        Files.write(new File(home, "edge.bin").toPath(), new byte[1024 * 1024 - 1]);
        open(new Intent());
        assertEquals("1.0 MB", ((TextView) row("edge.bin").findViewById(R.id.explorer_file_size)).getText().toString());
    }

    @Test
    public void secondaryClickOnAnUnselectedRowActsOnThatRowAlone() throws IOException {
        open(new Intent());
        select("report.txt");
        menu("Notes.pdf", 2);
        popup(com.zalnovel.app.framework.R.id.btOk).performClick();
        waitFor(() -> !names().contains("Notes.pdf"));
        assertTrue(new File(home, "report.txt").exists());
    }

    @Test
    public void backAtTheFirstFolderToastsAndCtrlArrowsLoadTheTabsFolder() throws IOException {
        open(new Intent());
        view(R.id.explore_button_back).performClick();
        // Back with no history toasts rather than navigating.
        waitFor(() -> "Already at starting location".equals(ShadowToast.getTextOfLatestToast()));
        key(KeyEvent.KEYCODE_T);
        row("Alpha").performClick();
        showsFolder("Alpha");
        // Ctrl+Left moves to the first tab, still at home; Ctrl+Right returns to the second tab,
        // in Alpha.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        showsFolder("");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        showsFolder("Alpha");
    }

    @Test
    public void anUpWhoseFolderCannotBeListedLeavesTheShownFolderCurrent() throws IOException {
        write(new File(home, "Alpha/deep/plan.txt"), "plan");
        open(new Intent());
        row("Alpha").performClick();
        showsFolder("Alpha");
        row("deep").performClick();
        showsFolder("Alpha/deep");
        // another app removes the folders, so listing the parent fails
        File alpha = new File(home, "Alpha");
        // Reverse order lists children before their parents, so each folder is empty by the time
        // it is deleted.
        Files.walk(alpha.toPath()).sorted(Collections.reverseOrder()).forEach(path -> path.toFile().delete());
        view(R.id.explore_button_up).performClick();
        waitFor(() -> "Folder does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // Rows from Alpha/deep stay listed and can be selected.
        select("plan.txt");
        // The location bar still names Alpha/deep after the failed Up.
        assertEquals(new File(alpha, "deep").getCanonicalPath(), text(R.id.explore_location_bar));
    }

    @Test
    public void pasteRenamesOnClashAndRenameRefusesTakenOrEmptyNames() throws IOException {
        ResourceUtil resources = new ResourceUtil(app, app.getResources());
        CopyClipboard clipboard = new CopyClipboard();
        File report = new File(home, "report.txt"), alpha = new File(home, "Alpha");
        clipboard.setContent(new ArrayList<>(Arrays.asList(report, alpha)), Operation.COPY);
        // A null error means the paste succeeded.
        assertNull(FileActionFactory.paste().setDestDirectory(home).setCopyClipboard(clipboard).setResourceProvider(resources).build().execute().error());
        assertEquals("hello", new String(Files.readAllBytes(new File(home, "report_copy.txt").toPath())));
        // A copied folder also gets the "_copy" suffix, and its contents come with it.
        assertTrue(new File(home, "Alpha_copy/report-2.txt").exists());

        assertEquals("Notes.pdf is already taken", FileActionFactory.rename().setFile(report).setNewName("Notes.pdf")
                .setResourceProvider(resources).build().execute().error().getMessage());
        assertEquals("Empty file name", FileActionFactory.rename().setFile(report).setNewName("")
                .setResourceProvider(resources).build().execute().error().getMessage());
        // Neither refused rename touched the file.
        assertTrue(report.exists());
    }

    @Test
    public void aClipboardNeverFilledCanBeEvicted() {
        CopyClipboard clipboard = new CopyClipboard();
        clipboard.evict();
        // Evicting an empty clipboard leaves it empty and does not throw.
        assertTrue(clipboard.getContent().isEmpty());
    }

    @Test
    public void aStoppedMoveToAnotherVolumeKeepsTheSourceAndTheClipboard() throws IOException {
        File report = new File(home, "report.txt") {
            @Override
            public boolean renameTo(File dest) {
                // With rename refused, a cut must copy, and in this test the copy is stopped
                // before it begins.
                return false; // another volume: the move falls back to copying
            }
        };
        CopyClipboard clipboard = clipboard(Operation.CUT, report, new File(home, "Notes.pdf"));
        // The stopped paste reports the first file as unpasted. The source keeps its contents and
        // the clipboard still holds both files.
        assertEquals("Can't paste file report.txt", paste(clipboard, new File(home, "beta"), true));
        assertEquals("hello", read(report));
        assertTrue(new File(home, "Notes.pdf").exists());
        assertEquals(2, clipboard.getContent().size());
    }

    @Test
    public void aFolderMovesToAnotherVolume() throws IOException {
        File alpha = new File(home, "Alpha") {
            @Override
            public boolean renameTo(File dest) {
                return false;
            }
        };
        // Here the copy fallback runs to the end: the whole tree appears in beta and the source
        // folder is removed.
        assertNull(paste(clipboard(Operation.CUT, alpha), new File(home, "beta"), false));
        assertEquals("two", read(new File(home, "beta/Alpha/report-2.txt")));
        assertTrue(new File(home, "beta/Alpha/deep").isDirectory() && !alpha.exists());
    }

    @Test
    public void aPasteReplacesNoFileOfTheSameName() throws IOException {
        File report = new File(home, "report.txt"), beta = new File(home, "beta");
        write(new File(beta, "report.txt"), "kept");
        write(new File(beta, "report_copy.txt"), "mine");
        // A cut onto an existing name fails. A copy whose "_copy" name is also taken fails too,
        // rather than trying another name.
        assertEquals("report.txt is already taken", paste(clipboard(Operation.CUT, report), beta, false));
        assertEquals("report_copy.txt is already taken", paste(clipboard(Operation.COPY, report), beta, false));
        // Neither failed paste overwrote the files already in beta.
        assertEquals("kept", read(new File(beta, "report.txt")));
        assertEquals("mine", read(new File(beta, "report_copy.txt")));
        assertEquals("hello", read(report));
    }

    @Test
    public void aFolderIsNotPastedIntoItself() {
        File alpha = new File(home, "Alpha");
        // The paste is refused, and no Alpha/Alpha folder is created.
        assertEquals("Can't paste Alpha into itself", paste(clipboard(Operation.COPY, alpha), alpha, false));
        assertFalse(new File(alpha, "Alpha").exists());
    }

    @Test
    public void aFolderThatCannotBeListedIsNotCopied() {
        File alpha = new File(home, "Alpha") {
            @Override
            public String[] list() {
                return null; // not readable
            }
        };
        // A null listing from the folder surfaces as an error naming it.
        assertEquals("Can't read Alpha", paste(clipboard(Operation.COPY, alpha), new File(home, "beta"), false));
    }

    private static CopyClipboard clipboard(Operation operation, File... files) {
        CopyClipboard clipboard = new CopyClipboard();
        clipboard.setContent(new ArrayList<>(Arrays.asList(files)), operation);
        return clipboard;
    }

    /** Pastes the clipboard into the folder, stopped before it starts if asked; gives the error's message or null */
    private String paste(CopyClipboard clipboard, File folder, boolean stopped) {
        PasteFileAction paste = FileActionFactory.paste().setDestDirectory(folder).setCopyClipboard(clipboard)
                .setResourceProvider(new ResourceUtil(app, app.getResources())).build();
        if (stopped) {
            // Stopping before execute makes the paste quit at its start.
            paste.stop();
        }
        Throwable error = paste.execute().error();
        return error == null ? null : error.getMessage();
    }

    private static String read(File file) throws IOException {
        // Decodes with the platform's default charset, the same one write() uses to encode.
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aSearchWithNoMatchShowsAnEmptyList() throws IOException {
        open(new Intent());
        view(R.id.explore_location_bar).performClick();
        EditText search = (EditText) view(R.id.search_bar);
        search.setText("REPORT");
        waitFor(() -> names().size() == 2);
        search.setText("qqqq");
        // A search with no match shows an empty list and a count of "0 items".
        waitFor(() -> names().isEmpty() && "0 items".equals(text(R.id.tvFilesCount)));
    }

    @Test
    public void searchStopsWhenTheExplorerNavigates() {
        FileExplorerBus bus = new FileExplorerBus();
        File navigatingFolder = new File(home, "Alpha") {
            @Override
            public File[] listFiles() {
                // Listing Alpha fires a navigate event on the bus mid-search, after home has
                // already been searched.
                bus.accept(new FileExplorerBus.NavigateDirectoryAction());
                return super.listFiles();
            }
        };
        DirectoryManager directories = new DirectoryManager(app, new ResourceUtil(app, app.getResources())) {
            @Override
            public List<File> directoriesToSearch() {
                return Arrays.asList(home, navigatingFolder);
            }
        };
        FileExplorerSearchEngine engine = new FileExplorerSearchEngine(directories, new TestSchedulers(), bus);
        List<List<File>> found = engine.startSearchDirectory("Report").test().assertComplete().values();
        // The search still completes, and its last result holds only home's match: report-2.txt in
        // Alpha is not included.
        assertEquals(Collections.singletonList(new File(home, "report.txt")), found.get(found.size() - 1));
    }

    private void open(Intent extras) {
        // The caller's extras are merged over the required "id" extra.
        Intent intent = new Intent(app, FileExplorer.class).putExtra("id", ID).putExtras(extras);
        controller = Robolectric.buildService(FileExplorer.class, intent).create().startCommand(0, 1);
        window = controller.get().getWindow(ID);
        // Waits until home's listing shows, then lets any delayed refresh finish.
        waitFor(() -> names().contains("report.txt"));
        settle();
    }

    private void key(int keyCode) {
        // The shortcut is delivered the way the framework sends it: a ShortcutEvent with Ctrl
        // held, inside a start command with start id 2.
        controller.get().onStartCommand(new Intent(app, FileExplorer.class).putExtra(
                "com.zalnovel.app.keyboard_shortcut_fired", new ShortcutEvent(keyCode, KeyEvent.META_CTRL_MASK, 0)), 0, 2);
        idle();
    }

    private void menu(String name, int item) {
        settle();
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_BUTTON_PRESS, 1, 1, 0);
        press.setSource(InputDevice.SOURCE_MOUSE);
        press.setActionButton(MotionEvent.BUTTON_SECONDARY);
        press.setButtonState(MotionEvent.BUTTON_SECONDARY);
        // The press must be consumed by the row. The same event is then turned into the release.
        assertTrue(row(name).dispatchGenericMotionEvent(press));
        press.setAction(MotionEvent.ACTION_BUTTON_RELEASE);
        row(name).dispatchGenericMotionEvent(press);
        idle();
        ListView menu = (ListView) popup(R.id.file_explore_selected_item_context_menu);
        // Checks the four item labels before picking one by position.
        assertEquals(Arrays.asList("Copy", "Paste", "Delete", "Rename"), titles(menu, R.id.file_explorer_right_click_menu_text));
        menu.performItemClick(menu.getChildAt(item), item, item);
    }

    private void select(String name) {
        settle();
        // Selection goes through the row's checkbox, since clicking the row itself opens it.
        row(name).findViewById(R.id.explorer_file_checkbox).performClick();
        idle();
    }

    private void submit(String text) {
        ((EditText) popup(com.zalnovel.app.framework.R.id.etContent)).setText(text);
        popup(com.zalnovel.app.framework.R.id.btOk).performClick();
    }

    private void showsFolder(String relative) throws IOException {
        // Canonical paths are compared because the location bar shows the resolved path; "" stands
        // for home.
        String path = new File(home, relative).getCanonicalPath();
        waitFor(() -> path.equals(text(R.id.explore_location_bar)));
        settle();
    }

    private View view(int id) {
        return window.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) view(R.id.rvListedFiles);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // List rows name the file in explorer_file_name and grid rows in tvFileName, so both
            // are tried. Only the rows currently attached are counted.
            TextView name = list.getChildAt(i).findViewById(R.id.explorer_file_name);
            names.add((name != null ? name : (TextView) list.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // A name that is not shown gives index -1, and getChildAt then returns null.
        return ((ViewGroup) view(R.id.rvListedFiles)).getChildAt(names().indexOf(name));
    }

    private static List<String> titles(ViewGroup list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }

    private View popup(int id) {
        View found = null;
        for (View root : windows()) {
            // The last shown window holding the id wins, which is normally the newest popup.
            found = root.isShown() && root.findViewById(id) != null ? root.findViewById(id) : found;
        }
        return found;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Lets a refresh still under way (the fetch waits 300 ms) land before the next selection */
    private static void settle() {
        // 400 ms is longer than the 300 ms fetch delay, so a refresh that has already begun lands
        // before the next step.
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void idle() {
        // Advances the main looper by 20 ms, running posts and delayed messages due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the computation timers and main-thread posts run until the screen shows the result */
    private static void waitFor(BooleanSupplier shown) {
        // Idles, checks, then sleeps 20 ms of real time so work on other threads can progress. It
        // gives up after 30 s.
        for (long end = System.currentTimeMillis() + 30000; ; ) {
            idle();
            if (shown.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(20_000_000);
        }
    }

    private static void write(File file, String text) throws IOException {
        // Encodes with the platform's default charset, matching read().
        Files.write(file.toPath(), text.getBytes());
    }
}
