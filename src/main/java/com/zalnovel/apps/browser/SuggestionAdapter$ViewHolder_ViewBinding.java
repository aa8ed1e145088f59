/*
 * Fills SuggestionAdapter.ViewHolder's icon, title and URL fields from a suggestion row when
 * ButterKnife.bind runs, and clears them in unbind.
 */
package com.zalnovel.apps.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class SuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuggestionAdapter.ViewHolder target;

  @UiThread
  public SuggestionAdapter$ViewHolder_ViewBinding(SuggestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row, naming the field in the message; this
    // binding sets no click listeners.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTextView'", TextView.class);
    target.urlTextView = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'urlTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.urlTextView = null;
  }
}
