/*
 * Looks up the history RecyclerView inside a TabHistoryView, stores it in the view's field, and
 * clears that field again on unbind.
 */
package com.zalnovel.apps.browser.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class TabHistoryView_ViewBinding implements Unbinder {
  private TabHistoryView target;

  @UiThread
  public TabHistoryView_ViewBinding(TabHistoryView target) {
    // Given only a target, the view searches its own children, acting as both target and source.
    this(target, target);
  }

  @UiThread
  public TabHistoryView_ViewBinding(TabHistoryView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or if it is not a
    // RecyclerView; the quoted string names the field in that error.
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'historyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHistoryView target = this.target;
    // Nulling target right after the check makes any second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyRecyclerView = null;
  }
}
