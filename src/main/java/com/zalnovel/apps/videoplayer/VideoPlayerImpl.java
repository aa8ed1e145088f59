/*
 * Video player window that shows a file selector and plays a chosen file, or a URI from the launch
 * intent, in a player view inside flContainer. It serves as the presenter's screen: the presenter
 * decides what to open and calls back showVideo, playFile, hideVideo and the selector methods. The
 * body has to be inflated and bound before those callbacks arrive, since they use the bound views.
 * Only one player is live at a time; it is released when another file plays, when playback ends
 * and on close.
 */
package com.zalnovel.apps.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.zalnovel.apps.R;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.fileselector.FileSelectorView;
import com.zalnovel.apps.fileselector.ListFileMode;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.views.SimpleDialogBuilder;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class VideoPlayerImpl extends AndromiumApi implements VideoPlayerScreen {
    @Inject
    VideoPlayerPresenter presenter;
    @BindView(R.id.vFileSelector)
    FileSelectorView fileSelectorView;
    @BindView(R.id.flContainer)
    ViewGroup flContainer;
    private SimpleExoPlayer player;
    private SimpleExoPlayerView videoView;

    /**
     * Injection happens in the constructor, so presenter is set before the framework builds the
     * body; the module hands this object in as the VideoPlayerScreen.
     */
    VideoPlayerImpl(Context context, Intent launchIntent, int id) {
        super(context, launchIntent, id);
        ZalnovelApplication.from(context)
                .getComponent()
                .plus(new VideoModule(this))
                .inject(this);
    }

    @Override
    public int getAppBodyLayoutXml() {
        return R.layout.app_video_player;
    }

    @Override
    public void initializeAndPopulateBody(View view) {
        // Binding must come before handleLaunchIntent, because checkPermission may call
        // fetchDirectory on fileSelectorView at once.
        ButterKnife.bind(this, view);
        initVideoView();
        handleLaunchIntent(launchIntent);

        // A picked file takes the same presenter path as a launch URI, so picking the file already
        // playing changes nothing.
        fileSelectorView.setFileSelectionListener(file -> {
            presenter.openVideoFile(file);
        });

        fileSelectorView.setFilterMode(ListFileMode.VIDEO);
    }

    /**
     * Built once and reused for every video; showVideo adds it to flContainer and hideVideo takes
     * it out.
     */
    private void initVideoView() {
        videoView = new SimpleExoPlayerView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(lp);
        videoView.setFocusable(true);
    }

    /**
     * Called on each playFile; it makes a new player with adaptive track selection and attaches it
     * to the shared view, whose controller then drives it.
     */
    private void setUpVideoEngine() {
        // Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(new PlayerCallback() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When playback ends, the presenter restores the selector and the player is
                // released; the next playFile builds another.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    presenter.endVideo();
                    player.release();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Timber.e(error);
                // On error the UI goes back to the file selector. The player is left for the next
                // video or onClose to release.
                presenter.endVideo();
            }
        });
        videoView.setUseController(true);
        videoView.setPlayer(player);
    }

    @Override
    public WindowConfig getWindowConfiguration() {
        return new WindowConfig(1100, 800, true);
    }


    @Override
    public void setFileSelectorVisibility(int visibility) {
        fileSelectorView.setVisibility(visibility);
    }

    @Override
    public void playFile(MediaSource mediaSource) {
        // Each video gets a new player; the one of the video before is released, so it stops.
        if (player != null) {
            player.release();
        }
        setUpVideoEngine();
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void showVideo() {
        // A second video is shown in the view that is already there.
        flContainer.removeView(videoView);
        // addView throws for a view that already has a parent, so the view is removed first;
        // removeView is harmless when the view is not a child.
        flContainer.addView(videoView);
        window.maximize();
    }

    @Override
    public void hideVideo() {
        flContainer.removeView(videoView);
    }

    @Override
    public void fetchDirectory(File directory) {
        this.fileSelectorView.fetch(directory);
    }

    @Override
    public void requirePermission() {
        new SimpleDialogBuilder(context)
                .body(context.getString(R.string.read_permission_rational))
                .okListener(() -> presenter.navigatePermissionSettings(context.getPackageName()))
                .buildDialog()
                .show();
    }

    @Override
    public void onClose() {
        // player is null if nothing was played. Disposing the presenter drops a source still being
        // built, so it cannot reach the screen after closing.
        if (player != null) {
            player.release();
        }
        presenter.dispose();
        super.onClose();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        handleLaunchIntent(newIntent);
    }

    private void handleLaunchIntent(Intent newIntent) {
        Bundle extras = newIntent.getExtras();
        // An intent without extras is ignored. A non-empty target.uri opens that video; an empty
        // or missing one runs the permission check, which lists external storage or asks for
        // permission.
        if (extras != null) {
            String path = extras.getString("target.uri", "");
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);
                presenter.openVideoFile(uri);
            } else {
                presenter.checkPermission();
            }
        }
    }
}
