// Stand-in for ExoPlayer 2's TrackSelection: only its Factory type is used.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /**
     * Makes the selection a TrackSelector uses. The stand-in player plays the one stream a source
     * has, so nothing is asked of it.
     */
    interface Factory {
    }
}
