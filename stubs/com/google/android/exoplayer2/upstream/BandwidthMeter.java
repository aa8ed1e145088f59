// Stand-in for ExoPlayer 2's BandwidthMeter: the type track selection takes.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
