/*
 * Connects a FileItemViewHolder to the views in its item layout. The constructor looks up each of
 * the five views by id and stores it in the holder's field, and unbind clears those fields again.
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

public class FileItemViewHolder_ViewBinding implements Unbinder {
  private FileItemViewHolder target;

  @UiThread
  public FileItemViewHolder_ViewBinding(FileItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // from source or the view is not of the requested class.
    target.fileName = Utils.findRequiredViewAsType(source, R.id.explorer_file_name, "field 'fileName'", TextView.class);
    target.fileModifiedDate = Utils.findRequiredViewAsType(source, R.id.explorer_file_modified_date, "field 'fileModifiedDate'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.explorer_file_size, "field 'fileSize'", TextView.class);
    target.fileTypeImage = Utils.findRequiredViewAsType(source, R.id.explorer_file_type_image, "field 'fileTypeImage'", ImageView.class);
    target.fileCheckBox = Utils.findRequiredViewAsType(source, R.id.explorer_file_checkbox, "field 'fileCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileItemViewHolder target = this.target;
    // A second unbind call fails here, because target is set to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileName = null;
    target.fileModifiedDate = null;
    target.fileSize = null;
    target.fileTypeImage = null;
    target.fileCheckBox = null;
  }
}
