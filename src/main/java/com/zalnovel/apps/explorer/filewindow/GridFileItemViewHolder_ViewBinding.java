/*
 * Looks up the grid file item's name text view, icon image view and checkbox image view by
 * resource id and stores them in the holder's fields; unbind later clears those same fields so the
 * holder stops referencing the views.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class GridFileItemViewHolder_ViewBinding implements Unbinder {
  private GridFileItemViewHolder target;

  @UiThread
  public GridFileItemViewHolder_ViewBinding(GridFileItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the item view or has the wrong type, so a layout
    // missing any of the three views fails here.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.ivFileIcon, "field 'ivFileIcon'", ImageView.class);
    target.fileCheckBox = Utils.findRequiredViewAsType(source, R.id.explorer_file_checkbox, "field 'fileCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridFileItemViewHolder target = this.target;
    // A binding can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.ivFileIcon = null;
    target.fileCheckBox = null;
  }
}
