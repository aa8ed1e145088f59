/*
 * Checks the rules beneath the browser's features, each test starting a Browser through
 * BrowserHarness. They cover how the address bar tells addresses from searches, how suggestions
 * mix favorites, history and server results and survive a failing server, that a slow older lookup
 * cannot overwrite newer suggestions, the four-tab limit for buttons, shortcuts and popups,
 * favorite matching that ignores scheme and case, and that a favorites load read before an unstar
 * does not restore the site. Some tests replace the server's handler or RxJava's io scheduler to
 * force a timing.
 */
package com.zalnovel.apps.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.apps.browser.data.store.FavoritesStore;
import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore;
import com.zalnovel.apps.browser.data.store.HistoryStore;
import com.zalnovel.apps.browser.data.store.WebsiteInfoEntity;
import com.zalnovel.framework.shortcuts.ShortcutEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the browser's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest extends BrowserHarness {

    @Test
    public void addressBarTellsUrlsFromSearches() {
        start(Browser.class, "http://start.example/");
        String[][] cases = {
                {"https://Secure.example/x?y=1", "https://Secure.example/x?y=1"},
                {"  spaced.example/path ", "http://spaced.example/path"},
                {"what is a kiwi", "http://www.google.com/m?q=what+is+a+kiwi"},
                {"   ", "http://www.google.com/m?q=what+is+a+kiwi"}, // blank loads nothing
        };
        for (String[] c : cases) {
            enter(c[0]);
            // The input is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], loaded());
        }
        // After the blank entry the bar's text returns to the loaded page's address instead of
        // keeping the spaces.
        assertEquals("the bar shows the page again", "http://www.google.com/m?q=what+is+a+kiwi", bar().getText().toString());
    }

    @Test
    public void suggestionsKeepFavoritesAndHistoryWhenTheServerFails() throws Exception {
        // Every suggestion request fails with 500 until status is reset below, so only local rows
        // can appear.
        status = 500;
        start(Browser.class, "http://kiwi.example/");
        // Stars kiwi.example, which gives the one favorite row (type 0).
        click(R.id.browser_button_add_to_favorites);
        for (int i = 1; i <= 8; i++) {
            // Eight pages titled Kiwi 1 to Kiwi 8 are loaded, each saved to history.
            web().loadUrl("http://kiwi" + i + ".example/");
            page().getWebChromeClient().onReceivedTitle(web(), "Kiwi " + i);
            // One save at a time, as pages load for a user: saves racing on IO threads may hand
            // the history list their snapshots out of order.
            int saved = i;
            // Waits until the history holds i entries before loading the next page; saved copies i
            // so the lambda captures a fixed value.
            await(() -> new HistoryStore().getAll().blockingFirst().size() == saved);
        }
        idle();

        bar().requestFocus();
        // Upper case and a trailing space still match the lower-case titles.
        bar().setText("KIWI ");
        SuggestionAdapter adapter = (SuggestionAdapter) bar().getAdapter();
        // Eight history pages exist but seven rows are expected: one favorite of type 0 and six
        // history rows of type 1, with no search rows since the server fails.
        await(() -> adapter.getCount() == 7);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 7; i++) types.add(adapter.getItem(i).getType());
        assertEquals("[0, 1, 1, 1, 1, 1, 1]", types.toString());
        assertEquals("Kiwi 1", adapter.getItem(1).getTitle());

        // The store is asked directly, apart from the adapter, to see what each kind of server
        // reply turns into.
        GoogleSuggestionStore store = new GoogleSuggestionStore(app);
        status = 200;
        // A reply of [query, [suggestions]] yields one SEARCH item per suggestion, with the
        // suggestion text as its URL.
        answer = "[\"kiwi\",[\"kiwi fruit\"]]";
        List<SuggestionInfo> fruit = store.getResults("kiwi").blockingFirst();
        assertEquals("kiwi fruit", fruit.get(0).getUrl());
        assertEquals(SuggestionInfo.SEARCH, fruit.get(0).getType());
        // A body that is not a JSON list gives an empty list, not an error.
        answer = "<html>not a list</html>";
        assertTrue(store.getResults("kiwi").blockingFirst().isEmpty());
        // With the server stopped the connection fails, and the result is still an empty list.
        server.stop(0);
        assertTrue(store.getResults("kiwi").blockingFirst().isEmpty());
    }

    @Test
    public void aSlowerOlderLookupDoesNotReplaceNewerSuggestions() throws Exception {
        start(Browser.class, "http://start.example/");
        List<String> asked = new CopyOnWriteArrayList<>();
        // Replaces the default handler with one that records each query and answers with the query
        // plus " seeds".
        server.removeContext("/");
        // Each exchange runs on its own thread so the held "ki" reply does not block the later
        // "kiwi" one.
        server.createContext("/", exchange -> new Thread(() -> {
            // The query string is "q=" plus the text; substring(2) keeps the text.
            String query = exchange.getRequestURI().getQuery().substring(2);
            asked.add(query);
            try {
                // Holds the reply to "ki" for 1500 ms so it arrives after the reply to "kiwi".
                if (query.equals("ki")) Thread.sleep(1500);
                byte[] body = ("[\"" + query + "\",[\"" + query + " seeds\"]]").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.close();
            // Recorded after close, so the marker means the whole reply has been sent.
            asked.add(query + " answered");
        }).start());

        // Typed one key at a time into the bar's own text, as a user does.
        bar().requestFocus();
        bar().setText("");
        bar().getText().append("k");
        bar().getText().append("i");
        // Waits until the "ki" request reaches the server, so it is in flight before more keys are
        // typed.
        await(() -> asked.contains("ki"));
        bar().getText().append("w");
        bar().getText().append("i");
        // Waits until the old "ki" reply has been sent; the sleep and idle then let the browser
        // receive and handle it.
        await(() -> asked.contains("ki answered"));
        Thread.sleep(300);
        idle();
        SuggestionAdapter adapter = (SuggestionAdapter) bar().getAdapter();
        // One row, "kiwi seeds": the later "ki seeds" reply must not have replaced it.
        assertEquals(1, adapter.getCount());
        assertEquals("kiwi seeds", adapter.getItem(0).getTitle());
    }

    @Test
    public void tabsStopAtFourAndPopupsAreRefusedThere() {
        start(Browser.class, "http://tabs.example/");
        View add = window.findViewById(R.id.add_new_tab_button);
        // Three clicks plus the start tab make four tabs.
        for (int i = 0; i < 3; i++) add.performClick();
        assertEquals(4, area().getChildCount());
        // At four tabs the add button is hidden.
        assertEquals(View.GONE, add.getVisibility());
        ((Browser) service).onKeyboardShortcutFired(new ShortcutEvent(KeyEvent.KEYCODE_T, KeyEvent.META_CTRL_MASK, 0L));
        assertEquals(4, area().getChildCount());

        List<Object> opened = new ArrayList<>();
        // The handler records message.obj if the browser sends the popup's message, which it does
        // only when it opens a tab.
        Handler opener = new Handler(Looper.getMainLooper(), message -> opened.add(message.obj));
        WebView.WebViewTransport transport = web().new WebViewTransport();
        // isDialog false, isUserGesture true; at the limit the browser shows the limit toast and
        // never sends the message.
        page().getWebChromeClient().onCreateWindow(web(), false, true, Message.obtain(opener, 0, transport));
        idle();
        assertEquals(app.getString(R.string.maximum_tab_limit_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(opened.isEmpty());

        ((Browser) service).onKeyboardShortcutFired(new ShortcutEvent(KeyEvent.KEYCODE_W, KeyEvent.META_CTRL_MASK, 0L));
        assertEquals(View.VISIBLE, add.getVisibility());
        // With a slot free the same popup opens: four tabs again, the new tab selected, its web
        // view placed in the transport, and the message sent once.
        page().getWebChromeClient().onCreateWindow(web(), false, true, Message.obtain(opener, 0, transport));
        idle();
        assertEquals(4, area().getChildCount());
        assertSame(web(), transport.getWebView());
        assertEquals(1, opened.size());
    }

    @Test
    public void starTogglesAndMatchesAddressesWithoutSchemeOrCase() throws Exception {
        // Stored with http and mixed case; the start address uses https in lower case and is
        // expected to be starred as soon as the window opens.
        new FavoritesStore().save(new WebsiteInfoEntity("http://Stored.example/", "Stored", null, 0L, true, false)).blockingFirst();
        start(Browser.class, "https://stored.example/");
        ImageView star = view(R.id.browser_button_add_to_favorites);
        // getCreatedFromResId gives the drawable resource the star's image was made from.
        assertEquals("starred at once", R.drawable.ic_favorites_added, shadowOf(star.getDrawable()).getCreatedFromResId());

        enter("http://Toggle.example/A");
        BrowserPresenter presenter = browser().browserPresenter;
        click(R.id.browser_button_add_to_favorites);
        awaitToast("Added current site to favorites");
        assertTrue(presenter.isCurrentSiteAFavoritePage("https://toggle.example/a"));
        assertFalse(presenter.isCurrentSiteAFavoritePage("http://toggle.example/a/b"));

        // Entering the same address under https in lower case and clicking the star removes the
        // stored entry.
        enter("https://toggle.example/a"); // unstarred under another spelling
        click(R.id.browser_button_add_to_favorites);
        awaitToast("Removed current site from favorites");
        assertFalse(presenter.isCurrentSiteAFavoritePage("http://toggle.example/a"));
    }

    @Test
    public void aFavoritesLoadReadBeforeAnUnstarDoesNotBringTheSiteBack() throws Exception {
        // The favorite exists before the window starts, so the start-up loads find it.
        new FavoritesStore().save(new WebsiteInfoEntity("http://stored.example/", "Stored", null, 0L, true, false)).blockingFirst();
        // io work waits, as on a busy device, until the user has unstarred the page: the loads
        // queued at the start read the store before the unstar lands
        List<Runnable> io = new ArrayList<>();
        // Every task sent to the io scheduler is queued in the list instead of run, holding all io
        // work until the unstar click.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        start(Browser.class, "http://stored.example/");
        // The unstar happens before any queued task, including the start-up reads of the store,
        // has run.
        click(R.id.browser_button_add_to_favorites);
        // A copy is run because running tasks can add to the list; tasks added that way are not
        // run by this line.
        new ArrayList<>(io).forEach(Runnable::run);
        // Restores the default schedulers so later io work runs normally.
        RxJavaPlugins.reset();
        awaitToast("Removed current site from favorites");
        click(R.id.browser_button_settings);
        // The favorites list shows no rows: the earlier read did not bring the unstarred site
        // back.
        assertEquals(0, ((RecyclerView) view(R.id.favorites_recycler_view)).getChildCount());
    }
}
