package com.zalnovel.apps.browser.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.browser.views.ZalnovelUrlBar;
import com.zalnovel.apps.browser.views.ZalnovelWebView;

/**
 * Handles the address bar: Enter with no highlighted suggestion, or the IME action, searches the
 * trimmed text and drops focus, focus shows the clear icon at the right, losing focus hides it and
 * puts the tab's URL back, and a touch on the icon clears the text.
 */
public class UrlBarInteractionListener
      implements View.OnKeyListener,
                 View.OnFocusChangeListener,
                 TextView.OnEditorActionListener,
                 View.OnTouchListener,
                 ZalnovelUrlBar.PreFocusListener {

   private final ZalnovelUrlBar urlBar;
   private final BrowserTabScreen screen;
   private final CurrentWebViewProvider webViewProvider;
   private final Drawable clearIcon;

   public UrlBarInteractionListener(ZalnovelUrlBar urlBar,
         BrowserTabScreen screen,
         CurrentWebViewProvider webViewProvider,
         Drawable clearIcon) {
      this.urlBar = urlBar;
      this.screen = screen;
      this.webViewProvider = webViewProvider;
      this.clearIcon = clearIcon;
   }

   /**
    * Both the down and the up event of Enter are consumed, so the text view never turns the key
    * into a second editor action. Enter on a highlighted suggestion is left to the bar, which
    * picks that row as a click does.
    */
   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      if (keyCode != KeyEvent.KEYCODE_ENTER || urlBar.getListSelection() != ListView.INVALID_POSITION) {
         return false;
      }

      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         searchAndLeave();
      }
      return true;
   }

   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_GO
            || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_SEARCH
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
         searchAndLeave();
         return true;
      }
      return false;
   }

   private void searchAndLeave() {
      screen.searchTheWeb(urlBar.getText().toString().trim());

      urlBar.dismissDropDown();
      // In touch mode clearFocus alone may hand focus straight back to the bar, so the page takes
      // it.
      urlBar.clearFocus();
      ZalnovelWebView webView = webViewProvider.getCurrentWebView();
      if (webView != null) {
         webView.requestFocus();
      }
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         urlBar.setCompoundDrawables(null, null, clearIcon, null);
      } else {
         urlBar.setCompoundDrawables(null, null, null, null);
         urlBar.dismissDropDown();
         hideKeyboard();

         ZalnovelWebView webView = webViewProvider.getCurrentWebView();
         if (webView != null && webView.getUrl() != null) {
            // No filtering, so restoring the URL opens no suggestion list.
            urlBar.setText(webView.getUrl(), false);
         }
      }
   }

   private void hideKeyboard() {
      InputMethodManager imm = (InputMethodManager) urlBar.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         imm.hideSoftInputFromWindow(urlBar.getWindowToken(), 0);
      }
   }

   /**
    * A release over the clear icon empties the bar. The icon is shown only while the bar has
    * focus, and it sits inside the right padding edge.
    */
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (urlBar.getCompoundDrawables()[2] == null) {
         return false;
      }

      int iconStart = urlBar.getWidth() - urlBar.getPaddingRight() - clearIcon.getBounds().width();
      if (event.getX() >= iconStart) {
         if (event.getAction() == MotionEvent.ACTION_UP) {
            urlBar.setText("");
         }
         return true;
      }
      return false;
   }

   @Override
   public void onPreFocus() {
      urlBar.selectAll();
   }
}
