/*
 * Binds a BrowserImpl to its inflated layout. The constructor looks up each required view under
 * source, stores most of them in the target's fields, and gives six of them click listeners that
 * call the target's handler methods. Those six views are also kept in this object so that unbind()
 * can detach their listeners later. unbind() may run only once: it clears the target's view fields
 * and the listeners, and a second call throws.
 */
package com.zalnovel.apps.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.views.ZalnovelUrlBar;

public class BrowserImpl_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is what marks the bindings as
   * already cleared.
   */
  private BrowserImpl target;

  /**
   * Each of these view fields exists only so that unbind() can remove that view's click listener.
   */
  private View view2131296338;

  private View view2131296339;

  private View view2131296342;

  private View view2131296336;

  private View view2131296341;

  private View view2131296337;

  @UiThread
  public BrowserImpl_ViewBinding(final BrowserImpl target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.browser_button_page_back, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.browser_button_page_back, "field 'backButton'", ImageView.class);
    view2131296338 = view;
    // The listener holds the final target parameter, so clicks keep reaching that BrowserImpl
    // until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_button_page_forward, "field 'forwardButton' and method 'onForwardClicked'");
    target.forwardButton = Utils.castView(view, R.id.browser_button_page_forward, "field 'forwardButton'", ImageView.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_button_page_reload, "field 'reloadButton' and method 'onReloadClicked'");
    target.reloadButton = Utils.castView(view, R.id.browser_button_page_reload, "field 'reloadButton'", ImageView.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClicked();
      }
    });
    target.webViewArea = Utils.findRequiredViewAsType(source, R.id.browser_layout_webview_area, "field 'webViewArea'", FrameLayout.class);
    target.etAddressBar = Utils.findRequiredViewAsType(source, R.id.etAddressBar, "field 'etAddressBar'", ZalnovelUrlBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.browser_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.browser_button_add_to_favorites, "field 'addToFavoriteButton' and method 'addToFavoritesClicked'");
    target.addToFavoriteButton = Utils.castView(view, R.id.browser_button_add_to_favorites, "field 'addToFavoriteButton'", ImageView.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToFavoritesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_button_settings, "field 'settingsButton' and method 'onSettingsClicked'");
    target.settingsButton = Utils.castView(view, R.id.browser_button_settings, "field 'settingsButton'", ImageView.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    // hostLayout is stored as a plain View, so no cast is checked.
    target.hostLayout = Utils.findRequiredView(source, R.id.host_layout, "field 'hostLayout'");
    // The tab host is found by the platform id android.R.id.tabhost, not by an app resource id.
    target.tabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabHost'", TabHost.class);
    // Only a click handler is bound here; no target field gets this view, so view2131296337 is the
    // reference unbind() uses to detach it.
    view = Utils.findRequiredView(source, R.id.browser_settings_new_button, "method 'onNewWindowClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewWindowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserImpl target = this.target;
    // this.target is nulled right after this check, so a repeat call fails here before it touches
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.forwardButton = null;
    target.reloadButton = null;
    target.webViewArea = null;
    target.etAddressBar = null;
    target.progressBar = null;
    target.addToFavoriteButton = null;
    target.settingsButton = null;
    target.hostLayout = null;
    target.tabHost = null;

    // Each listener is removed before its reference is dropped, because afterwards nothing here
    // points to the view anymore.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
