/*
 * Music player window that binds its layout and passes clicks, file picks, seek-bar drags and
 * shortcuts to an injected presenter, then shows what the presenter sends back through the
 * MusicPlayerScreen methods. The presenter is injected in the constructor, so it exists before
 * onShow or initializeAndPopulateBody runs. Layout fields stay null until
 * initializeAndPopulateBody binds them, so the screen callbacks need that call first. The seek bar
 * ignores touches until a song is queued, either from the file selector or from a target.uri extra
 * on the launch intent or a new intent.
 */
package com.zalnovel.apps.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxSeekBar;
import com.zalnovel.apps.R;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.fileselector.FileSelectorView;
import com.zalnovel.apps.fileselector.ListFileMode;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.views.SimpleDialogBuilder;

import java.io.File;

import javax.inject.Inject;

public class MusicPlayerImpl extends AndromiumApi implements MusicPlayerScreen {

    /**
     * Package-private so the members injector in this package can assign it.
     */
    @Inject
    MusicPlayerPresenter presenter;

    @BindView(R.id.music_player_total_time)
    TextView tvTotalTime;
    @BindView(R.id.music_player_cur_time)
    TextView tvCurrentTime;
    @BindView(R.id.music_player_song_name)
    TextView tvSongName;
    @BindView(R.id.music_player_seek_bar)
    SeekBar seekBar;
    @BindView(R.id.music_player_replay_button)
    ImageView btnReplay;
    @BindView(R.id.music_player_volume_button)
    ImageView btnVolume;
    @BindView(R.id.music_player_play_button)
    ImageView btnPlay;

    @BindView(R.id.file_selector_view)
    FileSelectorView fileSelectorView;

    // Swallows touches so the seek bar can't be dragged until a song is loaded.
    private View.OnTouchListener disableSeekBar = (v, event) -> true;

    /**
     * Builds a MusicModule around this instance and injects the presenter before any other method
     * can use it.
     */
    MusicPlayerImpl(Context context, Intent intent, int id) {
        super(context, intent, id);
        ZalnovelApplication.from(context).getComponent()
                .plus(new MusicModule(this)).inject(this);
    }

    @Override
    public void onClose() {
        presenter.onClose();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show reads the launch intent again, so a target.uri in it is passed to
        // addToPlayList on every call.
        handleIntent(launchIntent);
    }

    @Override
    public int getAppBodyLayoutXml() {
        return R.layout.app_music_player;
    }

    @Override
    public void initializeAndPopulateBody(View appHostView) {
        // Binding must come first, because every field used below is null until ButterKnife fills
        // it.
        ButterKnife.bind(this, appHostView);
        seekBar.setOnTouchListener(disableSeekBar);
        fileSelectorView.setFileSelectionListener(file -> {
            // A picked file turns dragging back on and is queued by absolute path; a null pick
            // calls closeAll for the MusicPlayer class instead.
            if (file != null) {
                final String url = file.getAbsolutePath();
                seekBar.setOnTouchListener(null);
                presenter.addToPlayList(url);
            } else {
                MusicPlayer.closeAll(context, MusicPlayer.class);
            }
        });

        fileSelectorView.setFilterMode(ListFileMode.AUDIO);
        // userChanges reports only progress changes made by the user, so setSeekBar updates from
        // the presenter don't echo back.
        presenter.setSeekBarObservable(RxSeekBar.userChanges(seekBar));
    }

    @OnClick(R.id.music_player_play_button)
    void onPlayClicked() {
        presenter.onPlayButtonClicked();
    }

    @OnClick(R.id.music_player_prev_button)
    void onPrevClick() {
        presenter.onPrevClick();
    }

    @OnClick(R.id.music_player_next_button)
    void onNextClick() {
        presenter.onNextClick();
    }

    @OnClick(R.id.music_player_replay_button)
    void onRepeatClick() {
        presenter.onRepeatClick();
    }

    @OnClick(R.id.music_player_volume_button)
    void onVolumeClick() {
        presenter.onVolumeClick();
    }

    @Override
    public void updatePlayImage(@DrawableRes int drawableRes) {
        btnPlay.setImageResource(drawableRes);
    }

    @Override
    public void setCurrentTime(int minute, int second) {
        // Zero-pads both parts; for example, minute 3 and second 7 give 03:07.
        tvCurrentTime.setText(String.format("%02d:%02d", minute, second));
    }

    @Override
    public void setTotalTime(int minute, int second) {
        tvTotalTime.setText(String.format("%02d:%02d", minute, second));
    }

    @Override
    public void setSeekBar(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public WindowConfig getWindowConfiguration() {
        return new WindowConfig(1100, 800,
                true);
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(context,
                "The selected file is not a recognized music format",
                Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void setSongName(String name) {
        // Shows the label again after handlePlayError has hidden it.
        tvSongName.setVisibility(View.VISIBLE);
        tvSongName.setText(name);
    }

    @Override
    public void updateVolumeImage(@DrawableRes int drawableRes) {
        btnVolume.setImageResource(drawableRes);
    }

    @Override
    public void handlePlayError() {
        // Clears every playback field and hides the title so no stale song stays visible after a
        // failure.
        tvSongName.setText("");
        tvSongName.setVisibility(View.GONE);
        tvTotalTime.setText("");
        tvCurrentTime.setText("");
        seekBar.setProgress(0);

        Toast.makeText(context, R.string.music_player_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fetchDirectory(File dir) {
        fileSelectorView.fetch(dir);
    }

    @Override
    public void requirePermission() {
        new SimpleDialogBuilder(context)
                .body(context.getString(R.string.read_permission_rational))
                .okListener(() -> {
                    presenter.navigatePermissionSettings(context.getPackageName());
                }).buildDialog().show();
    }

    @Override
    public void updateRepeatImage(@DrawableRes int drawableRes) {
        btnReplay.setImageResource(drawableRes);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // With no extras, nothing is queued and no permission check runs.
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // A missing key falls back to an empty string, which takes the permission-check
            // branch.
            final String path = bundle.getString("target.uri", "");
            if (!TextUtils.isEmpty(path)) {
                // Unlike a file pick, this path also switches the play button to the pause image.
                updatePlayImage(R.drawable.ic_pause);
                presenter.addToPlayList(path);
                seekBar.setOnTouchListener(null);
            } else {
                presenter.checkPermission();
            }
        }
    }

    void handleKeyBoard(final ShortcutEvent shortcutEvent) {
        // Called by MusicPlayer when one of its shortcuts fires.
        presenter.handleKeyBoard(shortcutEvent);
    }
}
