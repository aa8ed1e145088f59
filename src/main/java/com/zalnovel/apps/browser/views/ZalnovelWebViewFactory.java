/*
 * Builds and configures a ZalnovelWebView for each tab. createNewWebview wires per-tab clients and
 * a download listener that share the same screen, placeholder provider and permission manager,
 * then calls setupWebViewControlSettings. That method applies the WebSettings and starts RxJava
 * subscriptions: one keeps the layer type in step with the hardware acceleration setting, the
 * others resolve storage directories through getPathObservable. Because those paths are set inside
 * subscriptions on the given schedulers, they may be applied only after createNewWebview has
 * returned the view.
 */
package com.zalnovel.apps.browser.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;

import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.browser.clients.ZalnovelWebChromeClient;
import com.zalnovel.apps.browser.clients.ZalnovelWebViewClient;
import com.zalnovel.apps.browser.controllers.DownloadHandler;
import com.zalnovel.apps.browser.controllers.ZalnovelDownloadListener;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.framework.support.ScreenDensityHelper;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import java.io.File;

import timber.log.Timber;

/**
 * Builds one configured ZalnovelWebView per tab. All views share the screen, providers and handlers
 * given here.
 */
public class ZalnovelWebViewFactory {

    /**
     * Scroll bar fade duration in milliseconds, passed to setScrollBarFadeDuration.
     */
    private static final int SCROLL_BAR_FADE_DURATION_VALUE = 1500;
    /**
     * Read once when the class loads and compared with version codes before the cache flags are
     * set.
     */
    private static final int API = Build.VERSION.SDK_INT;

    private final BrowserTabScreen screen;
    private final VideoPlaceholderProvider placeholderProvider;
    private final SettingsRepo settingsRepo;
    private final PermissionManager permissionManager;
    private final ThreadSchedulers threadSchedulers;
    private final DownloadHandler downloadHandler;

    public ZalnovelWebViewFactory(BrowserTabScreen screen, VideoPlaceholderProvider placeholderProvider,
                                SettingsRepo settingsRepo, ThreadSchedulers threadSchedulers,
                                DownloadHandler downloadHandler, PermissionManager permissionManager) {
        this.screen = screen;
        this.settingsRepo = settingsRepo;
        this.threadSchedulers = threadSchedulers;
        this.placeholderProvider = placeholderProvider;
        this.downloadHandler = downloadHandler;
        this.permissionManager = permissionManager;
    }

    /**
     * The tabNumber is handed to the view and to both clients, so each callback they make to the
     * shared screen carries this tab's number.
     */
    public ZalnovelWebView createNewWebview(Context context, int tabNumber) {
        ZalnovelWebView webView = new ZalnovelWebView(context, tabNumber, screen);
        // The drawing cache is turned off, and its background is set to white to match the view
        // background set below.
        webView.setDrawingCacheBackgroundColor(Color.WHITE);
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // These two flags are set only on API 22 and lower.
        if (API <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webView.setAnimationCacheEnabled(false);
            webView.setAlwaysDrawnWithCacheEnabled(false);
        }
        webView.setBackgroundColor(Color.WHITE);

        webView.setScrollbarFadingEnabled(true);
        webView.setSaveEnabled(true);
        webView.setNetworkAvailable(true);
        webView.setWebViewClient(new ZalnovelWebViewClient(tabNumber, screen));
        webView.setWebChromeClient(new ZalnovelWebChromeClient(tabNumber, screen, placeholderProvider, permissionManager));
        webView.setDownloadListener(new ZalnovelDownloadListener(webView.getContext(), downloadHandler, permissionManager));
        // Settings are applied after the clients are attached, and this call also starts the
        // subscriptions that live on the view.
        setupWebViewControlSettings(webView);
        return webView;
    }

    /**
     * sets proper flags, etc. to webview
     *
     * @param web the WebView to configure
     */
    private void setupWebViewControlSettings(ZalnovelWebView web) {
        WebSettings webSetting = web.getSettings();
        // setup the preferences for this WebView
        web.setInitialScale((int) (100 * ScreenDensityHelper.getDisplayWidthDensityAdjustment(web.getContext())));
        // Text is fixed at 100 percent, and every zoom path is disabled so the initial scale above
        // stays in effect.
        webSetting.setTextZoom(100);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setPluginState(PluginState.ON);
        webSetting.setJavaScriptEnabled(true);
        // Overview mode is on but the wide viewport is off, so pages are laid out at the view's
        // own width.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(false);
        // Together with the next line, scripts may ask for new windows without a user gesture, and
        // the chrome client receives those requests.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);

        webSetting.setAppCacheEnabled(true);

        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setGeolocationEnabled(true);

        // LOAD_DEFAULT follows the cache headers of each response.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        web.setScrollBarFadeDuration(SCROLL_BAR_FADE_DURATION_VALUE);
        webSetting.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");

        // Switch the layer type whenever the hardware acceleration setting changes, until the view
        // is destroyed
        web.settingsSubscription = settingsRepo.observeHardwareAccel()
                .startWith(true)
                .subscribe(hwAccelEnabled -> {
                    web.setLayerType(hwAccelEnabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
                });

        // setup HTML5 Technologies (manual)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 the app cache size is left effectively unbounded.
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setEnableSmoothTransition(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, secure pages may load some insecure content under the platform's
            // compatibility rules.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, scripts in file: URLs cannot read other files or other origins, even
            // though setAllowFileAccess is on.
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        // Storage directories are resolved off the main thread
        getPathObservable(web.getContext().getApplicationContext(), "appcache")
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(file -> {
                    // If the directory is missing, this throws inside the consumer, and the error
                    // is logged by Timber.
                    Preconditions.checkNotNull(file);
                    webSetting.setAppCachePath(file.getPath());
                }, throwable -> Timber.e(throwable));

        // The geolocation database path is set only below API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            getPathObservable(web.getContext().getApplicationContext(), "geolocation")
                    .subscribeOn(threadSchedulers.subscribeOn())
                    .observeOn(threadSchedulers.observeOn())
                    .subscribe(file -> {
                        Preconditions.checkNotNull(file);
                        webSetting.setGeolocationDatabasePath(file.getPath());
                    });
        }
    }

    @NonNull
    private Single<File> getPathObservable(Context context, String path) {
        // fromCallable defers getDir until subscription, so the directory lookup, which creates
        // the directory if needed, runs on the subscribeOn scheduler. Each subscription repeats
        // the lookup.
        return Single.fromCallable(() -> context.getDir(path, Context.MODE_PRIVATE));
    }
}
