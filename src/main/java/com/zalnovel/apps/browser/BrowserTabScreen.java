/*
 * Declares the calls through which browser tab code drives the surrounding screen. They cover
 * loading state, URL, progress, history and navigation buttons, and per-tab title and favicon.
 * They also cover WebView requests such as geolocation prompts, new or closed windows, full-screen
 * custom views and long-press dialogs.
 */
package com.zalnovel.apps.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Specifies functions to implement to change the state of browser activity.
 */
public interface BrowserTabScreen {
    /**
     * The callback's invoke(origin, allow, retain) is how the decision reaches the WebView, so the
     * same origin should be handed back.
     */
    void promptPermission(String origin, GeolocationPermissions.Callback callback);

    void requirePermission();

    void updateHistory(String title, String url, Bitmap icon);

    void setIsLoading(boolean val);

    void searchTheWeb(@NonNull String query);

    void updateProgress(int tabId, int progress);

    void updateUrl(@Nullable final String url, boolean isLoading);

    void setBackButtonEnabled(boolean enabled);

    void setForwardButtonEnabled(boolean enabled);

    /**
     * tabId identifies the tab these per-tab calls refer to.
     */
    void setTabFavicon(int tabId, Bitmap icon);

    void setTabTitle(int tabId, String title);

    /**
     * resultMsg is the Message from WebChromeClient.onCreateWindow; the new WebView goes back
     * through its WebViewTransport before the message is sent.
     */
    void onCreateWindow(Message resultMsg);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void showLongPressLinkDialog(String url);

    void showLongPressImageDialog(String url, String userAgent);

    void onCloseWindow(int tabId);

    void tabChanged(int tabId);

    void onWebviewTouched(int tabId);
}
