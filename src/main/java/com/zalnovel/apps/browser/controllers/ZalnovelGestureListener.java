package com.zalnovel.apps.browser.controllers;

import android.os.Build;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalnovel.apps.browser.views.ZalnovelWebView;

/**
 * Turns a long press on the page into a message for the web view's handler. The web view fills in
 * the node under the press ("url", "title" and "src"), and the handler opens the matching menu.
 */
public class ZalnovelGestureListener extends GestureDetector.SimpleOnGestureListener {

   private final ZalnovelWebView webView;
   private final ZalnovelWebView.WebViewHandler webViewHandler;

   public ZalnovelGestureListener(ZalnovelWebView webView, ZalnovelWebView.WebViewHandler webViewHandler) {
      this.webView = webView;
      this.webViewHandler = webViewHandler;
   }

   @Override
   public void onLongPress(MotionEvent event) {
      Message message = webViewHandler.obtainMessage();
      // requestFocusNodeHref sends the message to its target once the data is in.
      webView.requestFocusNodeHref(message);
   }

   /**
    * Also called by the web view for a mouse button release. A release of the secondary button
    * opens the same menu as a long press.
    */
   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      // The action button is known only from API 23.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && event.getActionButton() == MotionEvent.BUTTON_SECONDARY) {
         onLongPress(event);
         return true;
      }
      return false;
   }
}
