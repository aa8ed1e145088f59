package com.zalnovel.apps.videoplayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;

/**
 * Player listener whose callbacks do nothing; subclasses override only the ones they need.
 */
public abstract class PlayerCallback implements ExoPlayer.EventListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }
}
