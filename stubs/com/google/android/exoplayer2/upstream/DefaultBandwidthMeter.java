// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: no bandwidth is measured.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
