package com.zalnovel.apps.videoplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.apps.util.StringUtil;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Maps a URI to an ExoPlayer MediaSource. Remote URIs whose last path segment has the m3u8
 * extension get an HLS source; everything else goes through the extractor-based source.
 */
public class MediaSourceMapper {
    private static final String HTTP = "http";
    private static final String M3U8 = "m3u8";


    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    MediaSourceMapper(Context context) {
        this.context = context;
    }

    MediaSource toMediaSource(Uri uri) {
        DataSpec spec = new DataSpec(uri);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String userAgent = Util.getUserAgent(context, getApplicationName(context));
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(context, userAgent, new DefaultBandwidthMeter());
        Uri sourceUri = uri;
        // The prefix test matches both http and https schemes.
        if (uri.getScheme().startsWith(HTTP)) {
            // The scheme isn't a file so it's probably a streamable file
            String extension = FileUtil.getExtension(uri.getLastPathSegment());
            // The extension is compared ignoring case, so "M3U8" also selects HLS. An empty
            // extension falls through to the extractor source.
            if (!StringUtil.isEmpty(extension) && extension.equalsIgnoreCase(M3U8)) {
                return new HlsMediaSource(uri, mediaDataSourceFactory, handler, null);
            }
        } else {
            // The scheme is file so we use a FileDataSource to load it.
            FileDataSource fileDataSource = new FileDataSource();
            // The file is opened here to check it and closed again, and the factory then hands back
            // this same instance, for the player to open, for every request. If opening fails, the
            // error is only logged, and the default factory and the original URI are used.
            try {
                fileDataSource.open(spec);
                mediaDataSourceFactory = () -> fileDataSource;
                sourceUri = fileDataSource.getUri();
                fileDataSource.close();
            } catch (FileDataSource.FileDataSourceException fileDataSourceException) {
                Timber.e(fileDataSourceException);
            }
        }
        return new ExtractorMediaSource(sourceUri, mediaDataSourceFactory, extractorsFactory, handler, null);
    }

    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the plain label text is
        // used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

}
