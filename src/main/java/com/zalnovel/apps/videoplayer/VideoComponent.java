/*
 * Dagger subcomponent, backed by VideoModule, that fills the injected fields of a VideoPlayerImpl.
 */
package com.zalnovel.apps.videoplayer;

import com.zalnovel.apps.di.scope.ServiceScope;

import dagger.Subcomponent;

@ServiceScope
@Subcomponent(modules = {VideoModule.class})
public interface VideoComponent {
    void inject(VideoPlayerImpl videoPlayer);
}
