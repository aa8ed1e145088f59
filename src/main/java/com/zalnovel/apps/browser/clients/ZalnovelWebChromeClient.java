/*
 * Adapts WebChromeClient callbacks for one browser tab, forwarding progress, title, favicon,
 * popup-window and fullscreen-view events to the shared BrowserTabScreen, tagged with this tab's
 * id. JavaScript alert, confirm, prompt and before-unload requests are answered with app dialogs
 * whose buttons settle the WebView's pending result. Location prompts reach the screen only when
 * the app already holds fine-location permission. Video poster and loading views come from the
 * placeholder provider given at construction.
 */
package com.zalnovel.apps.browser.clients;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.browser.views.VideoPlaceholderProvider;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.framework.views.SimpleDialogBuilder;
import com.zalnovel.support.widgets.TextEntryDialog;

public class ZalnovelWebChromeClient extends WebChromeClient {

    /**
     * Passed with every screen call, so one screen can serve many tabs, each with its own client.
     */
    private final int tabId;
    private final PermissionManager permissionManager;
    private final BrowserTabScreen screen;
    private final VideoPlaceholderProvider placeholderProvider;

    public ZalnovelWebChromeClient(int tabId, BrowserTabScreen screen, VideoPlaceholderProvider placeholderProvider,
                                 PermissionManager permissionManager) {
        this.tabId = tabId;
        this.screen = screen;
        this.placeholderProvider = placeholderProvider;
        this.permissionManager = permissionManager;
    }

    @Override
    @RequiresPermission(value = "android.permission.ACCESS_FINE_LOCATION")
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        // With the permission held, the screen asks the user about this origin and answers through
        // the callback; without it, the screen is asked to obtain the app permission and the
        // callback is not used here.
        if (permissionManager.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            screen.promptPermission(origin, callback);
        } else {
            screen.requirePermission();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress from a tab that is not on screen is dropped, so a background load does not move
        // the visible progress bar.
        if (view.isShown()) screen.updateProgress(tabId, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        // A null or empty title falls back to the untitled string for the tab label, but the
        // history entry below still receives the raw title.
        if (title != null && !title.isEmpty()) screen.setTabTitle(tabId, title);
        else screen.setTabTitle(tabId, view.getContext().getString(R.string.untitled));

        screen.tabChanged(tabId);

        if (view != null && view.getUrl() != null) screen.updateHistory(title, view.getUrl(), view.getFavicon());
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        screen.setTabFavicon(tabId, icon);
        screen.tabChanged(tabId);

        cacheFavicon(view.getUrl(), icon);
    }

    private void cacheFavicon(@Nullable String url, @Nullable Bitmap icon) {

        // Favicon caching is not implemented.
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // Returning true tells WebView the app will create the popup; the screen receives
        // resultMsg and must deliver the new WebView through it for the popup to load.
        screen.onCreateWindow(resultMsg);
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {

        screen.onCloseWindow(tabId);
    }

    @Override
    public void onHideCustomView() {

        screen.onHideCustomView();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        screen.onShowCustomView(view, callback);
    }

    /**
     * The requested orientation is not passed on, so both overloads reach the same screen handler.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {

        screen.onShowCustomView(view, callback);
    }

    /**
     * Returning true here and in the other JavaScript dialog handlers makes WebView wait until a
     * dialog button calls confirm or cancel on the result.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        new SimpleDialogBuilder(view.getContext())

                .title(url)
                .body(message)
                .okListener(result::confirm)
                .cancelListener(result::cancel)
                .buildDialog()
                .show();

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        new SimpleDialogBuilder(view.getContext())

                .title(url)
                .body(message)
                .okListener(result::confirm)
                .cancelListener(result::cancel)
                .buildDialog()
                .show();

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // The prompt dialog starts with the page's default value; submitting goes to
        // result.confirm and dismissing goes to result.cancel.
        new TextEntryDialog.Builder(view)

                .setTitle(url)
                .setBody(message)
                .setContent(defaultValue)
                .setDismissListener(result::cancel)
                .setSubmitListener(result::confirm)
                .build()
                .show();

        return true;
    }

    /**
     * Confirming lets the page unload, and cancelling keeps the user on it.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        new SimpleDialogBuilder(view.getContext())

                .title(url)
                .body(message)
                .okListener(result::confirm)
                .cancelListener(result::cancel)
                .buildDialog()
                .show();

        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {

        return placeholderProvider.getDefaultPlaceholder();
    }

    @Override
    public View getVideoLoadingProgressView() {

        return placeholderProvider.getLoadingProgressView();
    }
}
