// Stand-in for ExoPlayer 2's SimpleExoPlayerView: the view a player is shown in.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A black video area. With the controller on, a click pauses or resumes the player.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setUseController(boolean useController) {
        setOnClickListener(useController
                ? v -> {
                    if (player != null) {
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                }
                : null);
        setClickable(useController);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
