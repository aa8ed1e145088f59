/*
 * ButterKnife binding for MusicPlayerImpl: the constructor looks up each required view, assigns
 * the target's fields and attaches debouncing click listeners that call its handlers, and unbind
 * reverses all of it. The numbered fields keep the five clickable views so their listeners can be
 * removed later. unbind may run only once; a second call throws IllegalStateException.
 */
package com.zalnovel.apps.musicplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;
import com.zalnovel.apps.fileselector.FileSelectorView;

public class MusicPlayerImpl_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as released.
   */
  private MusicPlayerImpl target;

  private View view2131427529;

  private View view2131427530;

  private View view2131427526;

  private View view2131427527;

  private View view2131427528;

  @UiThread
  public MusicPlayerImpl_ViewBinding(MusicPlayerImpl target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the view is missing or is not of the
    // expected type.
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.music_player_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.music_player_cur_time, "field 'tvCurrentTime'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.music_player_song_name, "field 'tvSongName'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.music_player_seek_bar, "field 'seekBar'", SeekBar.class);
    // The replay, volume and play views are both fields and click targets, so each is found
    // untyped, cast separately and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.music_player_replay_button, "field 'btnReplay' and method 'onRepeatClick'");
    target.btnReplay = Utils.castView(view, R.id.music_player_replay_button, "field 'btnReplay'", ImageView.class);
    view2131427529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_player_volume_button, "field 'btnVolume' and method 'onVolumeClick'");
    target.btnVolume = Utils.castView(view, R.id.music_player_volume_button, "field 'btnVolume'", ImageView.class);
    view2131427530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVolumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_player_play_button, "field 'btnPlay' and method 'onPlayClicked'");
    target.btnPlay = Utils.castView(view, R.id.music_player_play_button, "field 'btnPlay'", ImageView.class);
    view2131427526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.fileSelectorView = Utils.findRequiredViewAsType(source, R.id.file_selector_view, "field 'fileSelectorView'", FileSelectorView.class);
    // The previous and next buttons only get listeners; no target field holds them.
    view = Utils.findRequiredView(source, R.id.music_player_prev_button, "method 'onPrevClick'");
    view2131427527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_player_next_button, "method 'onNextClick'");
    view2131427528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a repeated
    // call reaches the exception.
    MusicPlayerImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the views of the bound layout.
    target.tvTotalTime = null;
    target.tvCurrentTime = null;
    target.tvSongName = null;
    target.seekBar = null;
    target.btnReplay = null;
    target.btnVolume = null;
    target.btnPlay = null;
    target.fileSelectorView = null;

    // Removing the listeners stops the views from calling back into the target after unbind.
    view2131427529.setOnClickListener(null);
    view2131427529 = null;
    view2131427530.setOnClickListener(null);
    view2131427530 = null;
    view2131427526.setOnClickListener(null);
    view2131427526 = null;
    view2131427527.setOnClickListener(null);
    view2131427527 = null;
    view2131427528.setOnClickListener(null);
    view2131427528 = null;
  }
}
