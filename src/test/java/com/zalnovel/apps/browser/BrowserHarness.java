/*
 * Runs a browser window service under Robolectric and gives tests short ways to drive it through
 * its views. setUp grants the permissions, allows overlays, deletes every stored WebsiteInfoEntity
 * row and starts a loopback HTTP server, then points the suggestion URL preference at that server.
 * The server's reply is read from the status and answer fields on each request, so a test can
 * change it between lookups. start must follow setUp: it creates window 1, and the view lookups,
 * web() and page() find nothing until it has run.
 */
package com.zalnovel.apps.browser;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore;
import com.zalnovel.apps.browser.data.store.WebsiteInfoEntity;
import com.zalnovel.apps.browser.views.ZalnovelUrlBar;
import com.zalnovel.apps.browser.views.ZalnovelWebView;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.Window;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a browser window as the desktop does, on a 1920x1080 display; the suggest server is a local one. */
@Config(qualifiers = "w1920dp-h1080dp")
abstract class BrowserHarness {
    Application app;
    AndromiumAppFrameworkStub service;
    Window window;
    HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and answer while the test thread
     * changes them mid-test.
     */
    volatile int status = 200;
    /**
     * The default reply is a JSON array with an empty query and an empty suggestion list, so no
     * search rows appear.
     */
    volatile String answer = "[\"\",[]]";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // The rows are copied into a list before deletion so removing them does not change the
        // collection being iterated; each test starts with no stored website rows.
        Realm.getDefaultInstance().executeTransaction(r ->
                new ArrayList<>(r.where(WebsiteInfoEntity.class).findAll()).forEach(RealmObject::deleteFromRealm));
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body is read from answer on each request, not at setup, so changes made later in a
        // test reach the next lookup.
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // %s is where the query goes; commit writes at once, so the browser reads this URL when
        // start creates it.
        app.getSharedPreferences("browser_option", 0).edit().putString(GoogleSuggestionStore.SUGGESTION_URL_PREF,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/?q=%s").commit();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    void start(Class<? extends AndromiumAppFrameworkStub> cls, String url) {
        // The id extra 1 is the key later passed to getWindow and getAndromiumAppInstance; a null
        // url sends no start address.
        Intent intent = new Intent(app, cls).putExtra("id", 1);
        if (url != null) intent.putExtra("zalnovel_url", url);
        service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        idle();
        window = service.getWindow(1);
        window.edit().setSize(1280, 900).commit(Window.VISIBILITY_VISIBLE);
        // A device's window manager shows and focuses the added window; Robolectric's does neither.
        window.getViewRootImpl().dispatchAppVisibility(true);
        window.getViewRootImpl().windowFocusChanged(true);
        idle();
    }

    BrowserImpl browser() {
        return (BrowserImpl) service.getAndromiumAppInstance(1);
    }

    /**
     * Runs main-looper tasks due within the next 600 ms of looper time, so posted and
     * short-delayed work, such as a long-press timeout, completes.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for work on other threads, running the main looper meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds with 50 ms sleeps, about 20 s of real time; each round idles before
        // checking so main-thread callbacks posted by other threads have run.
        for (int i = 0; i < 400; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void awaitToast(String text) throws InterruptedException {
        // Passes at once if the latest toast already has this text, even if it was shown before
        // the call.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, and a missing id gives null.
        return (T) window.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    ZalnovelUrlBar bar() {
        return view(R.id.etAddressBar);
    }

    ViewGroup area() {
        return view(R.id.browser_layout_webview_area);
    }

    /** The web view of the selected tab: the visible one. */
    ZalnovelWebView web() {
        // Returns the first visible ZalnovelWebView child, or null when the area holds none.
        for (int i = 0; i < area().getChildCount(); i++) {
            View child = area().getChildAt(i);
            if (child instanceof ZalnovelWebView && child.getVisibility() == View.VISIBLE) {
                return (ZalnovelWebView) child;
            }
        }
        return null;
    }

    ShadowWebView page() {
        return shadowOf(web());
    }

    String loaded() {
        return page().getLastLoadedUrl();
    }

    /** Types the text in the address bar and presses Enter. */
    void enter(String text) {
        bar().requestFocus();
        bar().setText(text);
        press(KeyEvent.KEYCODE_ENTER);
    }

    /** Presses and releases the key in the address bar. */
    void press(int key) {
        // Both events go to the bar itself, then the looper runs so the work the key posts is done
        // before the caller checks.
        bar().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        bar().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle();
    }
}
