// Stand-in for ExoPlayer 2's DefaultTrackSelector: the selector a player is built with.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
