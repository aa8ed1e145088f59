// Stand-in for ExoPlayer 2's ExoPlayer: the playback states and the listener a player reports to.
package com.google.android.exoplayer2;

/**
 * Playback states and the listener that SimpleExoPlayer reports them to.
 */
public interface ExoPlayer {

    /** The source is open and plays while playWhenReady is set. */
    int STATE_READY = 3;
    /** The source has been read to its end. */
    int STATE_ENDED = 4;

    /**
     * Called on the thread that built the player.
     */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
