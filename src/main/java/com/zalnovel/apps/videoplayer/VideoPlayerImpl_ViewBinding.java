/*
 * Connects the two views from the inflated layout to VideoPlayerImpl's fields by id, and clears
 * them again on unbind.
 */
package com.zalnovel.apps.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;
import com.zalnovel.apps.fileselector.FileSelectorView;

public class VideoPlayerImpl_ViewBinding implements Unbinder {
  private VideoPlayerImpl target;

  @UiThread
  public VideoPlayerImpl_ViewBinding(VideoPlayerImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the field name in
    // the message.
    target.fileSelectorView = Utils.findRequiredViewAsType(source, R.id.vFileSelector, "field 'fileSelectorView'", FileSelectorView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerImpl target = this.target;
    // unbind works only once; target is set to null first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileSelectorView = null;
    target.flContainer = null;
  }
}
