// Stand-in for ExoPlayer 2's MediaSource: the media a player reads, as parts in playing order.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;

public interface MediaSource {

    /**
     * The parts to read, in order. May read an index (a playlist) first, so call it off the main
     * thread.
     */
    List<DataSpec> getParts() throws IOException;

    /**
     * A source to open each part with.
     */
    DataSource createDataSource();

    /**
     * Told about load events on the handler a source is given; the callers pass none.
     */
    interface EventListener {
    }
}
