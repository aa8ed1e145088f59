// Stand-in for ExoPlayer 2's SimpleExoPlayer: reads its MediaSource to the end on its own thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare starts a loader thread that reads every part of the source through the source's
 * DataSource, a buffer at a time, while playWhenReady is set. Reaching the end reports
 * STATE_ENDED, a failure reports onPlayerError; release stops the thread and the reports.
 * No picture or sound is decoded.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final Handler eventHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private volatile boolean released;
    private Thread loader;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public synchronized void prepare(MediaSource mediaSource) {
        if (loader != null) {
            loader.interrupt();
        }
        loader = new Thread(() -> load(mediaSource), "SimpleExoPlayer");
        loader.start();
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyAll();
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public synchronized void release() {
        released = true;
        notifyAll();
        if (loader != null) {
            loader.interrupt();
        }
    }

    private void load(MediaSource mediaSource) {
        final byte[] buffer = new byte[BUFFER_SIZE];
        try {
            boolean ready = false;
            for (DataSpec part : mediaSource.getParts()) {
                final DataSource dataSource = mediaSource.createDataSource();
                dataSource.open(part);
                try {
                    if (!ready) {
                        ready = true;
                        reportState(STATE_READY);
                    }
                    // read gives -1 at the end of the part.
                    while (awaitPlaying() && dataSource.read(buffer, 0, buffer.length) != -1) {
                        // The bytes are only consumed.
                    }
                } finally {
                    dataSource.close();
                }
                if (isStopped()) {
                    return;
                }
            }
            reportState(STATE_ENDED);
        } catch (IOException | RuntimeException e) {
            if (!isStopped()) {
                final ExoPlaybackException error = new ExoPlaybackException(e);
                eventHandler.post(() -> {
                    if (!released) {
                        for (EventListener listener : listeners) {
                            listener.onPlayerError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Waits while paused. Returns false once the player is released or prepared again.
     */
    private synchronized boolean awaitPlaying() {
        while (!playWhenReady && !isStopped()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return !isStopped();
    }

    private boolean isStopped() {
        return released || Thread.currentThread().isInterrupted();
    }

    private void reportState(int playbackState) {
        eventHandler.post(() -> {
            if (!released) {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(getPlayWhenReady(), playbackState);
                }
            }
        });
    }
}
