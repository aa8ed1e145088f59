// Stand-in for ExoPlayer 2's HlsMediaSource: an HLS playlist whose segments are read in order.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the playlist at the uri; each line that is neither empty nor a "#" tag names a segment,
 * relative to the playlist.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri playlistUri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The handler and listener are ignored; ExoPlayer reports load events through them.
     */
    public HlsMediaSource(Uri playlistUri, DataSource.Factory dataSourceFactory,
                          Handler eventHandler, EventListener eventListener) {
        this.playlistUri = playlistUri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public List<DataSpec> getParts() throws IOException {
        final List<DataSpec> segments = new ArrayList<>();
        for (String line : readPlaylist().split("\r?\n")) {
            final String entry = line.trim();
            // Every untagged line becomes a segment, so a master playlist's variants are read as
            // media; ExoPlayer picks a variant playlist instead.
            if (!entry.isEmpty() && !entry.startsWith("#")) {
                segments.add(new DataSpec(Uri.parse(URI.create(playlistUri.toString()).resolve(entry).toString())));
            }
        }
        return segments;
    }

    @Override
    public DataSource createDataSource() {
        return dataSourceFactory.createDataSource();
    }

    private String readPlaylist() throws IOException {
        final DataSource dataSource = dataSourceFactory.createDataSource();
        final ByteArrayOutputStream playlist = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        dataSource.open(new DataSpec(playlistUri));
        try {
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                playlist.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        return new String(playlist.toByteArray(), StandardCharsets.UTF_8);
    }
}
