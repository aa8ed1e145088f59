/*
 * Hands the framework one VideoPlayerImpl, built on the first request from this stub, its
 * launchIntent and the given instance id.
 */
package com.zalnovel.apps.videoplayer;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

public class VideoPlayer extends AndromiumAppFrameworkStub {

    private VideoPlayerImpl app;

    @Override
    public AndromiumApi getAndromiumAppInstance(int instanceId) {
        // Later requests get that same object, whatever instanceId they pass.
        if (app == null) {
            app = new VideoPlayerImpl(this, launchIntent, instanceId);
        }
        return app;
    }


}
