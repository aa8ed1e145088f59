/*
 * Binds and unbinds the RecyclerView field of a TabFavoritesView by looking it up by id in a
 * source view.
 */
package com.zalnovel.apps.browser.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class TabFavoritesView_ViewBinding implements Unbinder {
  private TabFavoritesView target;

  @UiThread
  public TabFavoritesView_ViewBinding(TabFavoritesView target) {
    // Searches for the id inside the view itself.
    this(target, target);
  }

  @UiThread
  public TabFavoritesView_ViewBinding(TabFavoritesView target, View source) {
    this.target = target;

    // Fails when the id is missing or the view is not a RecyclerView, naming the field in the
    // error.
    target.favoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler_view, "field 'favoritesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFavoritesView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesRecyclerView = null;
  }
}
