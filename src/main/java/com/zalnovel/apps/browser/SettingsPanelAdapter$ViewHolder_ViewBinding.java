/*
 * Wires a settings row's views into SettingsPanelAdapter.ViewHolder when ButterKnife.bind runs,
 * and undoes that in unbind. It fills the title, icon and delete-button fields. It also routes
 * clicks on the delete button and the row container to the holder's handlers.
 */
package com.zalnovel.apps.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class SettingsPanelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsPanelAdapter.ViewHolder target;

  private View deleteBtnView;

  private View rowContainerView;

  @UiThread
  public SettingsPanelAdapter$ViewHolder_ViewBinding(final SettingsPanelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the row layout, with the quoted text naming the
    // field or method in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.settings_panel_row_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.settings_panel_row_icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.settings_panel_row_delete_btn, "field 'deleteBtn' and method 'onDeleteClicked'");
    target.deleteBtn = view;
    deleteBtnView = view;
    // The debouncing listener drops clicks repeated before the main thread re-enables it, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_panel_row_container, "method 'onRowClicked'");
    // The container has no field in the holder; the view is kept only so unbind can detach its
    // listener.
    rowContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsPanelAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.deleteBtn = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    rowContainerView.setOnClickListener(null);
    rowContainerView = null;
  }
}
