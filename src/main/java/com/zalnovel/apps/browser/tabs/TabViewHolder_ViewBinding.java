/*
 * Wires a TabViewHolder to its row. It finds each required child view by id, casts it into the
 * holder's field and attaches debounced click listeners: title and icon call onFocus, and the
 * close button calls onClose. The clickable views are kept here only so unbind can detach their
 * listeners. unbind clears the holder's fields and these listeners, and a second call throws.
 */
package com.zalnovel.apps.browser.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class TabViewHolder_ViewBinding implements Unbinder {
  private TabViewHolder target;

  private View tabTitleView;
  private View closeButtonView;
  private View tabIconView;

  @UiThread
  public TabViewHolder_ViewBinding(final TabViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, rather
    // than leaving the field null.
    view = Utils.findRequiredView(source, R.id.browser_tab_title, "field 'tabTitle' and method 'onFocus'");
    target.tabTitle = Utils.castView(view, R.id.browser_tab_title, "field 'tabTitle'", TextView.class);
    tabTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_tab_button_close, "field 'closeButton' and method 'onClose'");
    target.closeButton = Utils.castView(view, R.id.browser_tab_button_close, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_tab_icon, "field 'tabIcon' and method 'onFocus'");
    target.tabIcon = Utils.castView(view, R.id.browser_tab_icon, "field 'tabIcon'", ImageView.class);
    tabIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFocus();
      }
    });
    // The divider only needs the field and has no click handler, so it is not kept for unbind.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabViewHolder target = this.target;
    // The target is read and nulled first, so a repeated unbind finds null and throws instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitle = null;
    target.closeButton = null;
    target.tabIcon = null;
    target.bottomDivider = null;

    tabTitleView.setOnClickListener(null);
    tabTitleView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    tabIconView.setOnClickListener(null);
    tabIconView = null;
  }
}
