/*
 * Connects a FavoriteDirectoryViewHolder to the views in its row. The constructor looks up
 * tvTitle, ivDelete and ivIndicator in source and routes ivDelete's clicks to
 * onRemoveFavoriteClicked. unbind undoes this exactly once.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

/**
 * Binds a favorite row's title, delete button and indicator, and the delete click.
 */
public class FavoriteDirectoryViewHolder_ViewBinding implements Unbinder {
  private FavoriteDirectoryViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View ivDeleteView;

  @UiThread
  public FavoriteDirectoryViewHolder_ViewBinding(final FavoriteDirectoryViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Looked up once as a plain View, so the same reference serves both the typed field and the
    // listener. A missing id throws, and this description appears in the message.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onRemoveFavoriteClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap asks
    // for the removal only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFavoriteClicked();
      }
    });
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.ivIndicator, "field 'ivIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteDirectoryViewHolder target = this.target;
    // A second unbind throws rather than clearing twice. This works because target is set to null
    // right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivDelete = null;
    target.ivIndicator = null;

    // Clearing the listener drops the anonymous class's reference to target, so the row view no
    // longer holds the view holder.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
