/*
 * Callbacks through which the presenter updates the player view and asks for permission or error
 * handling.
 */
package com.zalnovel.apps.musicplayer;

import android.support.annotation.DrawableRes;

import java.io.File;

public interface MusicPlayerScreen {
  void setSongName(String songName);

  void showErrorToast();

  void setCurrentTime(int currentMin, int currentSec);

  void setTotalTime(int totalMin, int totalSec);

  /**
   * Takes a played percentage, not a position.
   */
  void setSeekBar(int playedPercentage);

  void updatePlayImage(@DrawableRes int drawable);

  void updateVolumeImage(@DrawableRes int drawable);

  void updateRepeatImage(@DrawableRes int drawable);

  void fetchDirectory(File file);

  void handlePlayError();

  void requirePermission();
}
