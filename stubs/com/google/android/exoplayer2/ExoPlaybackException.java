// Stand-in for ExoPlayer 2's ExoPlaybackException: the error a player reports when its source fails.
package com.google.android.exoplayer2;

/**
 * Wraps the failure that stopped playback, e.g. a missing file or a failed read.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
