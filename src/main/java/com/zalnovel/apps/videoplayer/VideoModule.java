/*
 * Gives Dagger the screen passed to the constructor, so anything that asks for VideoPlayerScreen
 * gets that same instance.
 */
package com.zalnovel.apps.videoplayer;

import dagger.Module;
import dagger.Provides;

@Module
public class VideoModule {

    private final VideoPlayerScreen screen;

    public VideoModule(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    @Provides
    public VideoPlayerScreen provideVideoPlayerScreen() {
        return screen;
    }
}
