/*
 * Runs a music player screen: it keeps a playlist of uris with the index of the current song,
 * plays one song at a time through an RxMediaPlayer stream, and pushes the song name, times, seek
 * position and button icons to the screen. Every play goes through playFromUri, which disposes the
 * previous subscription before subscribing to a new one, so only one stream is live. The
 * startPlaying flag is set by the first media update and cleared on dispose or error, and it gates
 * seek-bar input. When a stream completes, playback moves on to the next song, wrapping to the
 * start.
 */
package com.zalnovel.apps.musicplayer;

import android.Manifest;
import android.net.Uri;
import android.view.KeyEvent;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.apps.util.TimeUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.framework.shortcuts.ShortcutEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

/**
 * One presenter instance is shared per MusicScope component.
 */
@MusicScope
public class MusicPlayerPresenter {
  /**
   * Also matches the -1 that List.indexOf returns for a missing uri, so one constant covers both
   * cases.
   */
  private static final int NO_SONG = -1;
  /**
   * Below this player position, "previous" moves back a song; at or above it, the current song
   * restarts.
   */
  private static final long DELAY_BEFORE_PREV = 3000;
  private final MusicPlayerScreen screen;
  private final RxMediaPlayer rxMediaPlayer;
  private final TimeUtil timeUtil;
  private final ThreadSchedulers threadSchedulers;
  private final PermissionManager permissionManager;
  private final DirectoryManager directoryManager;

  private List<String> songList = new ArrayList<>();
  /**
   * Stays at NO_SONG until the first song is added; after that it always indexes songList.
   */
  private int currentSongIndex = NO_SONG;
  private Disposable disposable;
  /**
   * Volatile because it is written from stream callbacks and read when seek-bar events arrive.
   */
  private volatile boolean startPlaying = false;

  @Inject
  MusicPlayerPresenter(MusicPlayerScreen screen,
                       RxMediaPlayer rxMediaPlayer,
                       TimeUtil timeUtil,
                       @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                       PermissionManager permissionManager,
                       DirectoryManager directoryManager) {
    this.screen = screen;
    this.rxMediaPlayer = rxMediaPlayer;
    this.timeUtil = timeUtil;
    this.threadSchedulers = threadSchedulers;
    this.permissionManager = permissionManager;
    this.directoryManager = directoryManager;
  }

  private void stopCurrentSong() {
    if (disposable != null) {
      disposable.dispose();
    }
  }

  /**
   * A uri already in the list becomes current without being duplicated; a new one goes right after
   * the current song. For example, [a, b] with index 0 plus c gives [a, c, b] with index 1, and
   * the first add moves -1 to 0.
   */
  void addToPlayList(String fileUri) {
    if (FileUtil.isAudioExtension(FileUtil.getExtension(fileUri))) {
      int index = songList.indexOf(fileUri);
      if (index != NO_SONG) {
        currentSongIndex = index;
      } else {
        songList.add(++currentSongIndex, fileUri);
      }
      playFromUri(fileUri, 0);
    } else {
      screen.showErrorToast();
    }
  }

  /**
   * The current song is stopped before the check, so a non-audio uri leaves nothing playing.
   */
  private void playFromUri(String fileUri, int startAt) {
    stopCurrentSong();
    if (FileUtil.isAudioExtension(FileUtil.getExtension(fileUri))) {
      doPlayFromUri(fileUri, startAt);
    } else {
      screen.showErrorToast();
    }
  }

  private void doPlayFromUri(String fileUri, int startAt) {
    // A uri from the chooser carries percent escapes ("Blue%20Train"), so its name is shown decoded;
    // a plain path from the selector or the desktop ("100% Hits") is shown as it is.
    String name = FileUtil.getFileName(fileUri);
    // The string counts as a uri when it starts with a scheme and a colon, as in "content:" or
    // "file:".
    screen.setSongName(fileUri.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? Uri.decode(name) : name);
    screen.updatePlayImage(R.drawable.ic_pause);
    // Replaces the reference that stopCurrentSong just disposed, and the doOnDispose reset makes
    // seek events wait for the new stream's first update.
    disposable = rxMediaPlayer.playAt(fileUri, startAt)
            .subscribeOn(threadSchedulers.subscribeOn())
            .observeOn(threadSchedulers.observeOn())
            .doOnDispose(() -> startPlaying = false)
            .doOnComplete(this::playNextSong)
            .subscribe(this::handleNextMediaInfo, this::handleErrorPlayFromUri);
  }

  final void handleErrorPlayFromUri(Throwable throwable) {
    Timber.e(throwable);
    startPlaying = false;
    screen.handlePlayError();
  }

  /**
   * Each update refreshes the seek bar, elapsed time and total time, and marks playback as
   * started.
   */
  final void handleNextMediaInfo(RxMediaPlayer.RxMediaInfo mediaInfo) {
    startPlaying = true;
    setSeekBar(mediaInfo);
    setPlayTime(mediaInfo);
    setTotalTime(mediaInfo);
  }

  /**
   * Wraps from the last song to the first; with 3 songs, index 2 becomes 0.
   */
  final void playNextSong() {
    if (currentSongIndex != (songList.size() - 1)) {
      currentSongIndex++;
    } else {
      currentSongIndex = 0;
    }
    playFromUri(songList.get(currentSongIndex), 0);
  }

  /**
   * With no player this does nothing; otherwise it either goes back a song or rewinds the current
   * one, depending on the position.
   */
  void onPrevClick() {
    if (rxMediaPlayer.hasMediaPlayer()) {
      if (shouldPlayPrevSong()) {
        playPrevSong();
      } else {
        playCurrentSong();
      }
    }
  }

  /**
   * Wraps from the first song to the last; with 3 songs, index 0 becomes 2.
   */
  private void playPrevSong() {
    if (currentSongIndex == 0) {
      currentSongIndex = songList.size() - 1;
    } else {
      currentSongIndex--;
    }

    playFromUri(songList.get(currentSongIndex), 0);
  }

  /**
   * At position 2500 this picks the previous song; at 4000 the current song restarts instead.
   */
  private boolean shouldPlayPrevSong() {
    return !songList.isEmpty() && rxMediaPlayer.getCurrentPosition() < DELAY_BEFORE_PREV;
  }

  /**
   * Restarts from position 0 and does nothing while no song has been chosen.
   */
  private void playCurrentSong() {
    if (currentSongIndex != NO_SONG) {
      playFromUri(songList.get(currentSongIndex), 0);
    }
  }

  private void setSeekBar(RxMediaPlayer.RxMediaInfo mediaInfo) {
    // A zero duration leaves the seek bar as it was.
    if (mediaInfo.getDuration() != 0) {
      screen.setSeekBar(mediaInfo.getPlayPercentage());
    }
  }

  /**
   * The value emitted on subscribe is ignored unless playback has already started. If seeking
   * fails, the current song is replayed, starting at the emitted value.
   */
  void setSeekBarObservable(InitialValueObservable<Integer> seekBarObservable) {
    seekBarObservable.subscribe(integer -> {
      if (rxMediaPlayer.hasMediaPlayer() && startPlaying) {
        try {
          rxMediaPlayer.seekTo(integer);
        } catch (IllegalStateException e) {
          Timber.e(e);
          playFromUri(songList.get(currentSongIndex), integer);
        }
      }
    });
  }

  private void setPlayTime(RxMediaPlayer.RxMediaInfo mediaInfo) {
    screen.setCurrentTime(timeUtil.getMinute(mediaInfo.getCurrentPos()),
        timeUtil.getSecond(mediaInfo.getCurrentPos()));
  }

  private void setTotalTime(RxMediaPlayer.RxMediaInfo mediaInfo) {
    screen.setTotalTime(timeUtil.getMinute(mediaInfo.getDuration()),
        timeUtil.getSecond(mediaInfo.getDuration()));
  }

  /**
   * Toggles play and pause and swaps the icon; if the player throws IllegalStateException, the
   * error is logged and the icon stays the same.
   */
  void onPlayButtonClicked() {
    if (rxMediaPlayer.hasMediaPlayer()) {
      try {
        if (rxMediaPlayer.isPlaying()) {
          rxMediaPlayer.pause();
          screen.updatePlayImage(R.drawable.ic_play_arrow);
        } else {
          rxMediaPlayer.start();
          screen.updatePlayImage(R.drawable.ic_pause);
        }
      } catch (IllegalStateException e) {
        Timber.e(e);
      }
    }
  }

  /**
   * Disposing also clears startPlaying through doOnDispose.
   */
  void onClose() {
    if (disposable != null) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
  }

  void onNextClick() {
    if (rxMediaPlayer.hasMediaPlayer()) {
      playNextSong();
    }
  }

  void onVolumeClick() {
    if (rxMediaPlayer.hasMediaPlayer()) {
      if (rxMediaPlayer.hasVolume()) {
        rxMediaPlayer.turnOffVolume();
        screen.updateVolumeImage(R.drawable.ic_volume_off);
      } else {
        rxMediaPlayer.turnOnVolume();
        screen.updateVolumeImage(R.drawable.ic_volume_on);
      }
    }
  }

  void onRepeatClick() {
    if (rxMediaPlayer.hasMediaPlayer()) {
      if (rxMediaPlayer.hasLooping()) {
        rxMediaPlayer.turnOffLooping();
        screen.updateRepeatImage(R.drawable.ic_replay);
      } else {
        rxMediaPlayer.turnOnLooping();
        screen.updateRepeatImage(R.drawable.ic_repeat_one);
      }
    }
  }

  /**
   * Each shortcut carries one key code, so at most one of these branches runs: R restarts, P
   * toggles play, left goes back and right goes forward.
   */
  public void handleKeyBoard(ShortcutEvent shortcutEvent) {
    // Shortcuts only apply while a Ctrl key is held
    if ((shortcutEvent.getModifierMask() & KeyEvent.META_CTRL_MASK) != 0) {
      if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_R) {
        playCurrentSong();
      }
      if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_P) {
        onPlayButtonClicked();
      }
      if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        onPrevClick();
      }
      if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
        onNextClick();
      }
    }
  }

  /**
   * With read access to storage, the screen lists the external storage root; without it, the
   * screen asks for the permission.
   */
  void checkPermission() {
    if (permissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      screen.fetchDirectory(directoryManager.getExternalStorageDirectory());
    } else {
      screen.requirePermission();
    }
  }

  void navigatePermissionSettings(String packageName) {
    // Completion is ignored and any error is only logged.
    permissionManager.navigatePermissionSettings(packageName)
        .subscribe(Functions.EMPTY_ACTION, Timber::e);
  }
}
