package com.zalnovel.apps.browser.controllers;

import com.zalnovel.apps.browser.views.ZalnovelWebView;

/**
 * Gives the web view of the selected tab, or null when there is none.
 */
public interface CurrentWebViewProvider {
   ZalnovelWebView getCurrentWebView();
}
