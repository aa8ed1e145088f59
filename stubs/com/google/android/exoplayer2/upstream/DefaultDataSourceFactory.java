// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: data sources for http(s), file and content uris.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http and https are fetched with the given user agent; every other scheme (file, content,
 * android.resource) is opened through the ContentResolver.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    /**
     * The bandwidth meter is ignored; ExoPlayer reports transfers to it.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource();
    }

    private final class DefaultDataSource implements DataSource {

        private InputStream inputStream;
        private HttpURLConnection connection;
        private Uri uri;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            close();
            final String scheme = dataSpec.uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                // A non-2xx code gives a plain IOException here; ExoPlayer throws an
                // InvalidResponseCodeException.
                if (connection.getResponseCode() / 100 != 2) {
                    final int responseCode = connection.getResponseCode();
                    close();
                    throw new IOException("Response code " + responseCode + " for " + dataSpec.uri);
                }
                inputStream = connection.getInputStream();
                uri = dataSpec.uri;
                return connection.getContentLengthLong();
            }
            // Every other scheme goes through the ContentResolver, unlike ExoPlayer, which opens
            // file, asset and raw resource uris itself.
            inputStream = context.getContentResolver().openInputStream(dataSpec.uri);
            if (inputStream == null) {
                throw new IOException("Unable to open " + dataSpec.uri);
            }
            uri = dataSpec.uri;
            return -1;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return inputStream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            uri = null;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                inputStream = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }
}
