/*
 * Connects the three view fields of PhotoViewerImpl to views found by id under a given root, and
 * later clears them again.
 */
package com.zalnovel.apps.photoviewer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;
import com.zalnovel.apps.fileselector.FileSelectorView;

public class PhotoViewerImpl_ViewBinding implements Unbinder {
    private PhotoViewerImpl target;

    @UiThread
    public PhotoViewerImpl_ViewBinding(PhotoViewerImpl target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout that
        // lacks any of these ids fails at binding time.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_body, "field 'mainLayout'", FrameLayout.class);
        target.imageViewer = Utils.findRequiredViewAsType(source, R.id.photo_image_viewer, "field 'imageViewer'", ImageView.class);
        target.fileSelectorView = Utils.findRequiredViewAsType(source, R.id.file_selector_view, "field 'fileSelectorView'", FileSelectorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind hits the null check and
        // throws instead of running twice.
        PhotoViewerImpl target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.imageViewer = null;
        target.fileSelectorView = null;
    }
}
