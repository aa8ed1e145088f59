/*
 * Entry class for the photo viewer. For each requested app id, it builds a new PhotoViewerImpl
 * tied to this stub's launch intent.
 */
package com.zalnovel.apps.photoviewer;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

@SuppressWarnings("unused")
public class PhotoViewer extends AndromiumAppFrameworkStub {

    @Override
    public AndromiumApi getAndromiumAppInstance(int appId) {
        return new PhotoViewerImpl(this, launchIntent, appId);
    }
}
