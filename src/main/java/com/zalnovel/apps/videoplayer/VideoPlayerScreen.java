/*
 * View operations handed to VideoPlayerPresenter: list a folder, toggle the file selector, play,
 * show or hide video, and request permission.
 */
package com.zalnovel.apps.videoplayer;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;

public interface VideoPlayerScreen {
  void fetchDirectory(File folderPath);

  void setFileSelectorVisibility(int visibility);

  void playFile(MediaSource source);

  void showVideo();

  void hideVideo();

  void requirePermission();
}
