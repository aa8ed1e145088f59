/*
 * Tests the browser's user-facing features, each from a fresh Browser start through
 * BrowserHarness, acting on views or calling the WebView's client callbacks as a page would. They
 * cover loading typed text, picking suggestions, history navigation, reload and stop, tabs,
 * favorites and history lists, settings, long-press menus and downloads, page dialogs, fullscreen
 * video and new windows. PageWebView answers the browser's request for a long-pressed link's node,
 * and the helpers shortcut, longPress and pick send Ctrl shortcuts, press on the page and choose a
 * row of the latest dialog.
 */
package com.zalnovel.apps.browser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.framework.shortcuts.ShortcutEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser's jobs, each from a Browser start; the clients' callbacks play the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserTest.PageWebView.class)
public class BrowserTest extends BrowserHarness {

    /** The page engine's side of a long press: it answers the node request with no "url". */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        protected void requestFocusNodeHref(Message message) {
            // Sends the browser's message straight back to its handler, which runs on the next
            // idle; the message carries no data of its own.
            message.sendToTarget();
        }
    }

    @Test
    public void opensLaunchUrlAndLoadsWhatIsTyped() {
        start(Browser.class, "http://example.com/start");
        assertEquals("http://example.com/start", loaded());
        bar().requestFocus();
        bar().setText("typo");
        // A touch ending at x = width - 2, y = 5 lands at the right end where the clear icon sits.
        bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar().getWidth() - 2, 5, 0));
        assertEquals("the clear icon empties the bar", "", bar().getText().toString());

        enter("example.org");
        assertEquals("http://example.org", loaded());
        assertFalse(bar().hasFocus());
        // After a load the bar loses focus and its right-hand clear icon is removed.
        assertEquals(null, bar().getCompoundDrawables()[2]);

        bar().requestFocus();
        bar().setText("  two words ");
        // The Go action loads like Enter; the spaces are trimmed and the words joined with + in
        // the search URL.
        bar().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertEquals("http://www.google.com/m?q=two+words", loaded());
    }

    @Test
    public void suggestsFavoritesHistoryAndSearchesThenLoadsThePickedOne() throws Exception {
        // The server offers two searches, tart before juice.
        answer = "[\"apple\",[\"apple tart\",\"apple juice\"]]";
        start(Browser.class, "http://apple.example/");
        // Stars apple.example, then loads a second page titled "Apple pie" to give a history row.
        click(R.id.browser_button_add_to_favorites);
        enter("http://pie.example/");
        page().getWebChromeClient().onReceivedTitle(web(), "Apple pie");
        idle();

        bar().requestFocus();
        bar().setText("apple");
        SuggestionAdapter adapter = (SuggestionAdapter) bar().getAdapter();
        // Four rows: one favorite, one history page and two searches.
        await(() -> adapter.getCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) titles.add(adapter.getItem(i).getType() + " " + adapter.getItem(i).getTitle());
        // Favorite, history, then searches; the favorite row's title is its address, and the
        // searches are expected in a different order from the server's reply.
        assertEquals("[0 http://apple.example/, 1 Apple pie, 2 apple juice, 2 apple tart]", titles.toString());
        // Down highlights the first row, and Enter on a highlighted row loads that row instead of
        // the typed text.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER); // on the highlighted row: picks it
        assertEquals("http://apple.example/", loaded());

        SuggestionInfo juice = adapter.getItem(2);
        // Sets the bar to the row's text as the filter gives it, then clicks position 2, which
        // loads a search for "apple juice".
        bar().setText(adapter.getFilter().convertResultToString(juice));
        bar().getOnItemClickListener().onItemClick(null, null, 2, 0);
        assertEquals("http://www.google.com/m?q=apple+juice", loaded());
    }

    @Test
    public void goesBackAndForwardReloadsAndStops() {
        start(Browser.class, "http://b.example/");
        // Gives the shadow a history of a then b, so back has somewhere to go.
        page().pushEntryToHistory("http://a.example/");
        page().pushEntryToHistory("http://b.example/");

        click(R.id.browser_button_page_back);
        assertEquals(1, page().getGoBackInvocations());
        // After back the bar shows the previous address.
        assertEquals("http://a.example/", bar().getText().toString());
        click(R.id.browser_button_page_forward);
        assertEquals(1, page().getGoForwardInvocations());
        // A second forward is expected to find nowhere to go and show the toast instead.
        click(R.id.browser_button_page_forward);
        assertEquals(app.getString(R.string.cannot_go_forward_text), ShadowToast.getTextOfLatestToast());

        // At progress 100 the progress bar is hidden and the button reloads.
        page().getWebChromeClient().onProgressChanged(web(), 100);
        assertEquals(View.GONE, view(R.id.browser_progressbar).getVisibility());
        click(R.id.browser_button_page_reload);
        assertEquals(1, page().getReloadInvocations());
        // At progress 40 the bar shows and the same button stops the load, leaving the reload
        // count at 1.
        page().getWebChromeClient().onProgressChanged(web(), 40);
        assertEquals(View.VISIBLE, view(R.id.browser_progressbar).getVisibility());
        click(R.id.browser_button_page_reload);
        assertEquals("loading: stop, no reload", 1, page().getReloadInvocations());
    }

    @Test
    public void opensSwitchesAndClosesTabs() {
        start(Browser.class, "http://one.example/");
        window.findViewById(R.id.add_new_tab_button).performClick();
        idle();
        assertEquals(2, area().getChildCount());
        // A new tab opens the default start page.
        assertEquals("https://www.google.com", loaded());

        // With two tabs, Ctrl+Tab moves from the second to the first and Ctrl+Left from the first
        // to the second.
        shortcut(KeyEvent.KEYCODE_TAB, 0);
        assertEquals("http://one.example/", loaded());
        shortcut(KeyEvent.KEYCODE_DPAD_LEFT, 0);
        assertEquals("https://www.google.com", loaded());
        RecyclerView tabs = window.findViewById(R.id.tabs_list);
        // Clicking a row of the tab list selects that tab.
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals("http://one.example/", loaded());

        shortcut(KeyEvent.KEYCODE_T, 0);
        assertEquals(3, area().getChildCount());
        shortcut(KeyEvent.KEYCODE_W, 0);
        assertEquals(2, area().getChildCount());
        // The close button on a tab row closes that tab.
        tabs.getChildAt(1).findViewById(R.id.browser_tab_button_close).performClick();
        idle();
        assertEquals(1, area().getChildCount());
    }

    @Test
    public void closingAnotherTabKeepsTheSelectedOne() {
        start(Browser.class, "http://one.example/");
        // Two Ctrl+T presses give three tabs with the third selected.
        shortcut(KeyEvent.KEYCODE_T, 0);
        shortcut(KeyEvent.KEYCODE_T, 0);
        View selected = web();
        RecyclerView tabs = window.findViewById(R.id.tabs_list);
        // Closing the first tab must leave the third, still selected, on screen.
        tabs.getChildAt(0).findViewById(R.id.browser_tab_button_close).performClick();
        idle();
        assertEquals(2, area().getChildCount());
        assertSame(selected, web());
    }

    @Test
    public void closingTheWindowEndsItsTabsAndPendingWork() throws Exception {
        start(Browser.class, "http://late.example/");
        view(R.id.browser_button_add_to_favorites).performClick();
        // Polls for up to about 2 s until the presenter counts the page as a favorite.
        for (int i = 0; i < 200 && !browser().browserPresenter.isCurrentSiteAFavoritePage("http://late.example/"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100); // the star's answer now waits for the main thread
        // Closes window 1 while the star's answer waits for the main thread.
        service.close(1);
        idle();
        // Every tab's web view has left the area.
        assertEquals("no tab left loading", 0, area().getChildCount());
        // The star's answer was dropped, so no toast was ever shown.
        assertNull("no answer reaches the closed screen", ShadowToast.getTextOfLatestToast());
    }

    void shortcut(int key, int meta) {
        ((Browser) service).onKeyboardShortcutFired(new ShortcutEvent(key, KeyEvent.META_CTRL_MASK | meta, 0L));
        idle();
    }

    @Test
    public void starsAndListsFavorites() throws Exception {
        start(Browser.class, "http://fav.example/");
        click(R.id.browser_button_add_to_favorites);
        awaitToast("Added current site to favorites");

        // Opens the settings panel, whose favorites list shows the starred page.
        click(R.id.browser_button_settings);
        RecyclerView list = view(R.id.favorites_recycler_view);
        await(() -> list.getChildCount() == 1);
        enter("http://other.example/");
        // Clicking a favorite row loads it in the current tab, replacing other.example.
        list.getChildAt(0).findViewById(R.id.settings_panel_row_container).performClick();
        idle();
        assertEquals("http://fav.example/", loaded());

        click(R.id.browser_button_settings);
        // The delete button on a row unstars the page and empties the list.
        list.getChildAt(0).findViewById(R.id.settings_panel_row_delete_btn).performClick();
        await(() -> list.getChildCount() == 0);
        awaitToast("Removed current site from favorites");
    }

    @Test
    public void recordsAndListsHistory() throws Exception {
        start(Browser.class, "http://seen.example/");
        page().getWebChromeClient().onReceivedTitle(web(), "Seen page");
        click(R.id.browser_button_settings);
        ((TabHost) view(android.R.id.tabhost)).setCurrentTab(1);
        RecyclerView list = view(R.id.history_recycler_view);
        await(() -> list.getChildCount() == 1);
        // The history row shows the title the page reported.
        assertEquals("Seen page", ((TextView) list.getChildAt(0).findViewById(R.id.settings_panel_row_title)).getText());

        list.getChildAt(0).findViewById(R.id.settings_panel_row_delete_btn).performClick();
        await(() -> list.getChildCount() == 0);
    }

    @Test
    public void switchesHardwareAccelerationAndSetsTheHomepage() {
        start(Browser.class, "http://home.example/");
        SwitchCompat acceleration = view(R.id.browser_settings_hardware_acceleration_switch);
        // Hardware acceleration starts on; turning it off gives the tab's web view a software
        // layer.
        assertTrue(acceleration.isChecked());
        acceleration.setChecked(false);
        assertEquals(View.LAYER_TYPE_SOFTWARE, web().getLayerType());

        // The homepage button stores the current page, which the settings text then shows and new
        // tabs then load.
        click(R.id.browser_settings_homepage_button);
        assertEquals("http://home.example/", ((TextView) view(R.id.browser_settings_set_homepage_text)).getText().toString());
        view(R.id.add_new_tab_button).performClick();
        idle();
        assertEquals("http://home.example/", loaded());
    }

    @Test
    public void closedTabsNoLongerFollowTheSettings() {
        start(Browser.class, "http://one.example/");
        View closed = web();
        // Ctrl+W closes the only tab; the closed web view is kept to check it later.
        shortcut(KeyEvent.KEYCODE_W, 0);
        ((SwitchCompat) view(R.id.browser_settings_hardware_acceleration_switch)).setChecked(false);
        assertEquals(View.LAYER_TYPE_SOFTWARE, web().getLayerType());
        // The closed view keeps its hardware layer: the switch no longer reaches it.
        assertEquals(View.LAYER_TYPE_HARDWARE, closed.getLayerType());
    }

    @Test
    public void longPressMenusAndDownloads() throws Exception {
        start(Browser.class, "http://page.example/");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // The hit test reports an image, so the long-press menu offers image actions.
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://page.example/cat.png"));
        longPress();
        // Row 2 downloads the image; with external storage not mounted a no-storage dialog appears
        // and no request is made.
        pick(2); // Download image, with no storage
        assertEquals(app.getString(R.string.download_no_sdcard_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        longPress();
        pick(2);
        // With storage mounted the same pick enqueues one download request.
        await(() -> shadowOf(downloads).getRequestCount() == 1);

        // The hit test now reports a link, so the menu offers link actions.
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://page.example/next"));
        longPress();
        pick(1); // Copy link
        assertEquals("http://page.example/next", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        longPress();
        pick(0); // Open in new tab
        assertEquals(2, area().getChildCount());
        assertEquals("http://page.example/next", loaded());

        // A download started by the page gives the user agent "UA", used for its request.
        page().getDownloadListener().onDownloadStart("http://page.example/f.zip", "UA", "attachment; filename=f.zip", "application/zip", 2048);
        await(() -> shadowOf(downloads).getRequestCount() == 2);
        List<String> uris = new ArrayList<>();
        // Request ids 0 to 2 are scanned and missing ids skipped, collecting each request's URI
        // and first header value.
        for (long id = 0; id <= 2; id++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            if (request != null) uris.add(shadowOf(request).getUri() + " " + shadowOf(request).getRequestHeaders().get(0).second);
        }
        // The image request carries the web view's own user agent, and the page download carries
        // the one given to the listener.
        assertEquals("[http://page.example/cat.png " + web().getSettings().getUserAgentString()
                + ", http://page.example/f.zip UA]", uris.toString());
    }

    void longPress() {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 700 ms apart; the idle after the down advances the looper
        // 600 ms, past the long-press timeout, so the menu is built before the up.
        web().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        web().dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    void pick(int row) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
        // Clicks the row at position row with id row, passing no row view.
        items.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void answersPageDialogsAndFullscreenVideo() {
        start(Browser.class, "http://dialogs.example/");
        WebChromeClient chrome = page().getWebChromeClient();
        List<String> answers = new ArrayList<>();

        // OK on the confirm dialog completes the JsResult, and the Receiver records "confirm".
        chrome.onJsConfirm(web(), "http://dialogs.example/", "Sure?", new JsResult(new Receiver(answers)) {});
        ShadowDialog.getLatestDialog().findViewById(SIO.id.dialog_btn_ok).performClick();
        // The prompt opens in a popup window with "Bob" filled in; the text is replaced with "Ann"
        // before OK.
        chrome.onJsPrompt(web(), "http://dialogs.example/", "Name?", "Bob", new JsPromptResult(new Receiver(answers)));
        View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) prompt.findViewById(R.id.etContent)).setText("Ann");
        prompt.findViewById(R.id.btOk).performClick();
        // Cancel on the geolocation dialog answers allow as false.
        chrome.onGeolocationPermissionsShowPrompt("http://dialogs.example", (origin, allow, retain) -> answers.add("geo " + allow));
        ShadowDialog.getLatestDialog().findViewById(SIO.id.dialog_btn_cancel).performClick();

        // The browser trims the typed user name, so " ann " arrives as "ann".
        page().getWebViewClient().onReceivedHttpAuthRequest(web(), new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { answers.add(user + ":" + password); }
        }, "dialogs.example", "Staff");
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.auth_request_username_edittext)).setText(" ann ");
        ((EditText) auth.findViewById(R.id.auth_request_password_edittext)).setText("pw");
        ((AlertDialog) auth).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The negative button on the certificate error dialog cancels the load.
        page().getWebViewClient().onReceivedSslError(web(), new SslErrorHandler() {
            @Override public void cancel() { answers.add("ssl cancel"); }
        }, new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://dialogs.example/"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Handler form = new Handler(Looper.getMainLooper(), message -> answers.add("form " + message.what));
        // The positive button on the resubmission dialog sends the resend message, what 1, never
        // the dontResend one.
        page().getWebViewClient().onFormResubmission(web(), form.obtainMessage(0), form.obtainMessage(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[confirm, Ann, geo false, ann:pw, ssl cancel, form 1]", answers.toString());

        View tab = web(), video = new FrameLayout(app);
        // Fullscreen video hides the tab and attaches the video view; back leaves fullscreen,
        // detaches the video, shows the tab and calls the hide callback.
        chrome.onShowCustomView(video, () -> answers.add("video hidden"));
        assertEquals(View.INVISIBLE, tab.getVisibility());
        assertTrue(video.isAttachedToWindow());
        click(R.id.browser_button_page_back);
        assertFalse(video.isAttachedToWindow());
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertTrue(answers.contains("video hidden"));
    }

    static class Receiver implements JsResult.ResultReceiver {
        final List<String> answers;
        Receiver(List<String> answers) { this.answers = answers; }
        @Override public void onJsResultComplete(JsResult result) {
            // A prompt records the entered string; a confirm records "confirm" or "cancel" from
            // its result.
            answers.add(result instanceof JsPromptResult ? ((JsPromptResult) result).getStringResult()
                    : result.getResult() ? "confirm" : "cancel");
        }
    }

    @Test
    public void newWindowAsksTheDesktopAndSecondaryBrowserOpensItsOwn() {
        start(Browser.class, null);
        // The new-window button in settings broadcasts to the desktop instead of opening a window
        // itself.
        click(R.id.browser_settings_new_button);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("zalnovel.start_secondary_browser_window", sent.get(sent.size() - 1).getAction());

        BrowserImpl first = browser();
        // A SecondaryBrowser has its own instance and opens the default start page when given no
        // address.
        start(SecondaryBrowser.class, null);
        assertTrue(browser() != first);
        assertEquals("https://www.google.com", loaded());
    }
}
