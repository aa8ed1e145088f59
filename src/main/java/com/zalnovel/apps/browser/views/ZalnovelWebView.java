/*
 * Web view bound to one tab that reports each touch to the tab screen and takes focus when
 * touched. Unless a long click was just handled, it feeds touch events, and generic motion events
 * on newer platforms, to a gesture detector. Long clicks arrive through WebViewHandler: a message
 * carrying a url makes longClickPage open an image or link dialog and set performedLongClick. That
 * flag makes the next touch or generic motion event be consumed and clears it. destroy ends the
 * settings subscription before destroying the view.
 */
package com.zalnovel.apps.browser.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.browser.controllers.ZalnovelGestureListener;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

@SuppressLint("ViewConstructor")
public class ZalnovelWebView extends WebView {
    private final int tabId;
    private final BrowserTabScreen screen;
    private final ZalnovelGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private boolean performedLongClick = false;
    /**
     * The factory's subscription that applies the settings to this view; destroy ends it.
     */
    Disposable settingsSubscription;

    public ZalnovelWebView(Context context, int tabId, BrowserTabScreen screen) {
        super(context);

        this.tabId = tabId;
        this.screen = screen;

        // The gesture listener receives this handler, which reaches the view only through a soft
        // reference.
        this.gestureListener = new ZalnovelGestureListener(this, new WebViewHandler(this));
        this.gestureDetector = new GestureDetector(context, gestureListener);
    }

    public String getBackUrl() {
        WebBackForwardList history = copyBackForwardList();

        // The history is a snapshot. Index 0 has no earlier entry, so the empty string means there
        // is no back page.
        if (history.getCurrentIndex() > 0) {
            return history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
        } else {
            return "";
        }
    }

    public String getForwardUrl() {
        WebBackForwardList history = copyBackForwardList();

        // With current index 2 of 5 entries, item 3's url is returned; at index 4 there is none
        // and the empty string is returned.
        if (history.getCurrentIndex() < history.getSize() - 1) {
            WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + 1);

            if (item != null) {
                return item.getUrl();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The screen is told of every touch, including the one consumed just below.
        screen.onWebviewTouched(tabId);

        // The event that ends a handled long click is consumed here
        if (performedLongClick) {
            performedLongClick = false;

            return true;
        } else {
            // Focus is taken on touch if this view does not already hold it.
            if (!hasFocus()) {
                requestFocus();
            }

            gestureDetector.onTouchEvent(event);

            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (performedLongClick) {
            performedLongClick = false;

            return true;
        } else {
            // The gesture detector handles generic motion only from API 23 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gestureDetector.onGenericMotionEvent(event);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, a mouse button release is passed to the gesture listener as a
                // single tap.
                if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE && !performedLongClick) {
                    gestureListener.onSingleTapUp(event);
                }
            }

            return super.onGenericMotionEvent(event);
        }
    }

    /**
     * A non-null url from the message is used as given, with the hit test only choosing between
     * the image and link dialogs. A null url falls back to the hit test's extra, and nothing is
     * shown if that is null too. The flag is set in every case, so the next event is swallowed
     * even when no dialog opens.
     */
    private void longClickPage(@Nullable String url) {
        performedLongClick = true;

        final WebView.HitTestResult result = getHitTestResult();

        if (url != null) {
            if (result != null) {
                if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                        result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // Image dialogs also receive the current user agent string.
                    screen.showLongPressImageDialog(url, getUserAgent());
                } else {
                    screen.showLongPressLinkDialog(url);
                }
            } else {
                screen.showLongPressLinkDialog(url);
            }
        } else {
            if (result != null && result.getExtra() != null) {
                final String newUrl = result.getExtra();

                if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                        || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    screen.showLongPressImageDialog(newUrl, getUserAgent());
                } else {
                    screen.showLongPressLinkDialog(newUrl);
                }
            }
        }
    }

    @Override
    public void destroy() {
        settingsSubscription.dispose();
        super.destroy();
    }

    private String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    public static class WebViewHandler extends Handler {
        @NonNull
        private final SoftReference<ZalnovelWebView> zalnovelWebViewReference;

        WebViewHandler(@NonNull ZalnovelWebView zalnovelWebView) {
            // The soft reference lets the view be reclaimed while messages are pending;
            // handleMessage then finds null and drops the message.
            zalnovelWebViewReference = new SoftReference<>(zalnovelWebView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            final ZalnovelWebView zalnovelWebView = zalnovelWebViewReference.get();

            if (zalnovelWebView != null) {
                zalnovelWebView.longClickPage(url);
            }
        }
    }
}
