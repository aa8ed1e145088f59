/*
 * Handles WebView navigation and page events for one browser tab, passing URL, title, favicon and
 * back/forward state to the shared BrowserTabScreen by tab id. Navigations to file: or content:
 * URLs are replaced by a load of a fixed search page, and all other URLs load normally. HTTP
 * authentication, certificate errors and form resubmission each open a two-button dialog from one
 * ZalnovelDialogFactory, and the chosen button settles the WebView's handler or message. Zoom
 * changes schedule a script that resizes the page body, and a flag skips new requests while one is
 * pending.
 */
package com.zalnovel.apps.browser.clients;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.util.ZalnovelDialogFactory;
import com.zalnovel.apps.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ZalnovelWebViewClient extends WebViewClient {

    private final BrowserTabScreen screen;
    private final int tabId;
    private final ZalnovelDialogFactory dialogFactory;

    /**
     * Used internally for determining if the WebView is receiving multiple {@link #onScaleChanged(WebView, float, float)} calls
     */
    private volatile boolean isZoomRunning = false;

    /**
     * Last scale applied in {@link #onScaleChanged(WebView, float, float)}
     */
    private float zoomScale = 0;

    public ZalnovelWebViewClient(int tabId, BrowserTabScreen screen) {

        this.tabId = tabId;
        this.screen = screen;
        this.dialogFactory = new ZalnovelDialogFactory();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean handled;

        if (url == null || !isNotAWebUrl(url)) {

            handled = super.shouldOverrideUrlLoading(view, url);

        } else {

            view.loadUrl("https://www.google.com");
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        boolean handled;

        // Applies the same rule as the String overload, reading the URL from the request; a null
        // request or null URL falls through to the default handling.
        if (request == null || request.getUrl() == null || !isNotAWebUrl(request.getUrl().toString())) {

            handled = super.shouldOverrideUrlLoading(view, request);

        } else {

            view.loadUrl("https://www.google.com");
            handled = true;
        }

        return handled;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

        // The change is measured as a percentage of the last applied scale. With zoomScale 1.0,
        // newScale 1.02 gives |100 - 102| = 2, which is below 2.5 and ignored, while 1.03 gives 3
        // and queues the reflow.
        if (view.isShown() && !isZoomRunning && (Math.abs(100f - (100f / zoomScale * newScale)) > 2.5f) && (!isZoomRunning)) {

            // After 100 ms, the new scale is recorded and the body width is set to the window's
            // inner width so text rewraps. The flag clears only when the script reports back, so
            // scale changes in between are dropped.
            isZoomRunning = view.postDelayed(() -> {

                zoomScale = newScale;
                view.evaluateJavascript("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth+'px';", value -> isZoomRunning = false);

            }, 100L);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // The old favicon is cleared for every tab. The URL bar and the domain-based title change
        // only when this WebView is visible, and updateUrl receives true here but false in
        // onPageFinished.
        screen.setTabFavicon(tabId, null);

        if (view != null && view.isShown()) {

            screen.updateUrl(url, true);
            screen.setTabTitle(tabId, UrlUtils.getDomainName(url));
        }

        screen.tabChanged(tabId);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Only the visible tab drives the shared URL bar and back/forward buttons; postInvalidate
        // requests a redraw of the finished page.
        if (view.isShown()) {

            screen.updateUrl(url, false);
            screen.setBackButtonEnabled(view.canGoBack());
            screen.setForwardButtonEnabled(view.canGoForward());
            view.postInvalidate();
        }

        // The tab label takes the page's final title, or the untitled string if it has none,
        // whether or not the tab is visible.
        if (view.getTitle() != null && !view.getTitle().isEmpty()) screen.setTabTitle(tabId, view.getTitle());
        else screen.setTabTitle(tabId, view.getContext().getString(R.string.untitled));

        screen.tabChanged(tabId);
    }

    private boolean isNotAWebUrl(String url) {

        return URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {

        // Inflated with no parent because the dialog factory hosts the view.
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_auth_request, null);

        TextView realmLabel = dialogView.findViewById(R.id.auth_request_realm_textview);
        final EditText name = dialogView.findViewById(R.id.auth_request_username_edittext);
        final EditText password = dialogView.findViewById(R.id.auth_request_password_edittext);

        realmLabel.setText(view.getContext().getString(R.string.label_realm, realm));

        dialogFactory.showDialog(view.getContext(), view.getContext().getString(R.string.title_sign_in), null, ZalnovelDialogFactory.NO_ICON, dialogView,

                new ZalnovelDialogFactory.DialogItem(R.string.title_sign_in) {
                    @Override
                    public void onClick() {

                        String user = name.getText().toString();
                        String pass = password.getText().toString();

                        // Both user name and password are trimmed, so leading or trailing spaces
                        // typed into either field are not sent.
                        handler.proceed(user.trim(), pass.trim());
                        Timber.d("Attempting HTTP Authentication");
                    }
                },

                new ZalnovelDialogFactory.DialogItem(R.string.cancel) {
                    @Override
                    public void onClick() {

                        handler.cancel();
                    }
                });
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        // Each set flag becomes one " - message" line. An expired certificate on the wrong host
        // gives the expired and then the domain-mismatch string, which makes two lines inside the
        // insecure-connection message.
        List<Integer> errorCodeMessageCodes = getAllSslErrorMessageCodes(error);

        StringBuilder stringBuilder = new StringBuilder();

        for (Integer messageCode : errorCodeMessageCodes) {

            stringBuilder.append(" - ").append(view.getContext().getString(messageCode)).append('\n');
        }

        String alertMessage = view.getContext().getString(R.string.message_insecure_connection, stringBuilder.toString());

        // Yes calls handler.proceed and continues loading despite the certificate problem; No
        // cancels the load.
        dialogFactory.showDialog(view.getContext(), view.getContext().getString(R.string.title_warning), alertMessage, ZalnovelDialogFactory.NO_ICON,

                new ZalnovelDialogFactory.DialogItem(R.string.action_yes) {
                    @Override
                    public void onClick() {

                        handler.proceed();
                    }
                },

                new ZalnovelDialogFactory.DialogItem(R.string.action_no) {
                    @Override
                    public void onClick() {

                        handler.cancel();
                    }
                });
    }

    @NonNull
    private List<Integer> getAllSslErrorMessageCodes(@NonNull SslError error) {

        // Checks six SslError flags in a fixed order; if none is set, the list is empty and the
        // bullet section of the message is empty.
        List<Integer> errorCodeMessageCodes = new ArrayList<>(1);

        if (error.hasError(SslError.SSL_DATE_INVALID)) errorCodeMessageCodes.add(R.string.message_certificate_date_invalid);
        if (error.hasError(SslError.SSL_EXPIRED)) errorCodeMessageCodes.add(R.string.message_certificate_expired);
        if (error.hasError(SslError.SSL_IDMISMATCH)) errorCodeMessageCodes.add(R.string.message_certificate_domain_mismatch);
        if (error.hasError(SslError.SSL_NOTYETVALID)) errorCodeMessageCodes.add(R.string.message_certificate_not_yet_valid);
        if (error.hasError(SslError.SSL_UNTRUSTED)) errorCodeMessageCodes.add(R.string.message_certificate_untrusted);
        if (error.hasError(SslError.SSL_INVALID)) errorCodeMessageCodes.add(R.string.message_certificate_invalid);

        return errorCodeMessageCodes;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {

        // The yes button sends resend, which repeats the form submission, and the no button sends
        // dontResend, which abandons it.
        dialogFactory.showDialog(view.getContext(), R.string.title_form_resubmission, R.string.message_form_resubmission, ZalnovelDialogFactory.NO_ICON,

                new ZalnovelDialogFactory.DialogItem(R.string.action_yes) {
                    @Override
                    public void onClick() {

                        resend.sendToTarget();
                    }
                },

                new ZalnovelDialogFactory.DialogItem(R.string.action_no) {
                    @Override
                    public void onClick() {

                        dontResend.sendToTarget();
                    }
                });
    }
}
