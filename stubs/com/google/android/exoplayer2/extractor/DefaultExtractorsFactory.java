// Stand-in for ExoPlayer 2's DefaultExtractorsFactory: no container is parsed by the stand-in player.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
