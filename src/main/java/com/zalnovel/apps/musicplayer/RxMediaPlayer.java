/*
 * Wraps an Android MediaPlayer in RxJava streams that report playback position and duration.
 * playAt builds a player from a URI using the stored volume and looping flags, prepares it
 * asynchronously, and starts it, optionally seeking to a percentage. It then emits position
 * snapshots every 16 ms until the completion listener fires. Disposing the stream resets and
 * releases the player through cleanUp, which also clears the shared player field. The control
 * methods act on that field, so they need a player made by playAt that has not yet been released.
 */
package com.zalnovel.apps.musicplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@MusicScope
public class RxMediaPlayer {

    /**
     * Set by cleanUp and read by the tick filter, which runs on the interval's scheduler thread.
     * While true, no ticks reach the released player.
     */
    private volatile boolean isReleased = false;
    private MediaPlayer mediaPlayer;
    /**
     * Kept apart from the player so that each player made by from() starts muted or unmuted, and
     * looping or not, as last chosen.
     */
    private boolean volume = true;
    private boolean looping = false;


    @Inject public RxMediaPlayer() {
    }

    public boolean hasMediaPlayer() {
        return mediaPlayer != null;
    }

    public static class RxMediaInfo {
        private final int currentPos;
        private final int duration;

        RxMediaInfo(int currentPos, int duration) {
            this.currentPos = currentPos;
            this.duration = duration;
        }

        public int getCurrentPos() {
            return currentPos;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * Integer percentage: 45000 ms of 180000 ms gives 4500000 / 180000 = 25. A zero duration
         * gives 0 instead of dividing by zero.
         */
        public int getPlayPercentage() {
            return duration != 0 ? (currentPos * 100) / duration : 0;
        }
    }


     private @NotNull MediaPlayer from(@NotNull String fileUri) {
        mediaPlayer = create();
        mediaPlayer.setLooping(looping);
         if (volume) {
             mediaPlayer.setVolume(1, 1);
         } else {
             mediaPlayer.setVolume(0, 0);
         }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if(mp.isPlaying()) mp.stop();
            mp.reset();
            return true;
        });

        // A failed setDataSource is only logged, and the unusable player is still returned.
        try {
            mediaPlayer.setDataSource(fileUri);
        } catch (IOException error) {
            Timber.e(error);
        }

        return mediaPlayer;
    }

     /**
      * seekBarProgress is a percentage of the song. startWith emits a 0/0 snapshot at once, before
      * preparation finishes.
      */
     @NotNull Observable<RxMediaInfo> playAt(String fileUri, int seekBarProgress) {
        return Observable.just(from(fileUri))
                         .flatMap(this::prepare)
                         .flatMap(mp -> stream(mp, seekBarProgress))
                         .startWith(new RxMediaInfo(0,0));
    }

    private @NotNull MediaPlayer create() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return player;
    }


    final @NotNull Observable<MediaPlayer> prepare(@NotNull MediaPlayer mediaPlayer) {
        // A stream disposed before the player is prepared releases it here; later the ticks do.
        return Observable.<MediaPlayer>create(e -> {
            // Emits the player once, when it is ready, and then completes so that flatMap moves on
            // to streaming.
            mediaPlayer.setOnPreparedListener(player -> {
                e.onNext(player);
                e.onComplete();
            });
            mediaPlayer.prepareAsync();
        }).doOnDispose(() -> cleanUp(mediaPlayer));
    }

    private @NotNull Observable<RxMediaInfo> stream(@NotNull MediaPlayer mediaPlayer, int seekBarProgress) {
        return Observable.fromCallable(() -> {
                    mediaPlayer.start();
                    // A progress of zero or less plays from the beginning.
                    if(seekBarProgress > 0 ) {
                        mediaPlayer.seekTo(getPosition(mediaPlayer, seekBarProgress));
                    }
                    return mediaPlayer;
                 })
                .flatMap(this::ticks).takeUntil(complete(mediaPlayer));

    }

    private void cleanUp(@NotNull  MediaPlayer mediaPlayer) {
        isReleased = true;
        mediaPlayer.reset();
        mediaPlayer.release();
        // A released player is no player: the controls skip it until the next play makes one.
        if (this.mediaPlayer == mediaPlayer) {
            this.mediaPlayer = null;
        }
    }

    final @NotNull Observable<RxMediaInfo> ticks(@NotNull MediaPlayer mediaPlayer) {
        // Cleared again here so that ticks for a new player pass the filter after an earlier
        // cleanUp.
        isReleased = false;
        // One tick every 16 ms, however long the song is paused or loops; only its completion
        // ends the ticks.
        return Observable.intervalRange(0,
                Long.MAX_VALUE,
                0,
                16,
                TimeUnit.MILLISECONDS)
                .filter(t -> ! isReleased)
                .map(t -> new RxMediaInfo(
                        mediaPlayer.getCurrentPosition(),
                        mediaPlayer.getDuration())
                )
                .doOnDispose(() -> cleanUp(mediaPlayer));

    }


    private @NotNull Observable<MediaPlayer> complete(@NotNull MediaPlayer e) {
        return Observable.create(emitter -> e.setOnCompletionListener(mediaPlayer -> {
            emitter.onNext(mediaPlayer);
            emitter.onComplete();
        }));
    }

    private int getPosition(MediaPlayer mediaPlayer, int seekBarProgress) {
        // Converts a percentage to milliseconds: a duration of 200000 ms at progress 30 gives
        // 60000 ms.
        return (mediaPlayer.getDuration() * seekBarProgress) / 100;
    }

    public long getCurrentPosition() {
        // -1 means no player exists.
        return ! hasMediaPlayer() ? -1: mediaPlayer.getCurrentPosition();
    }

    public boolean hasVolume() {
        return volume;
    }

    /**
     * Updates both the live player and the flag that the next player from from() will use.
     */
    public void turnOnVolume() {
        mediaPlayer.setVolume(1,1);
        volume = true;
    }

    public void turnOffVolume() {
        mediaPlayer.setVolume(0,0);
        volume = false;
    }

    public boolean hasLooping() {
        return looping;
    }

    public void turnOffLooping() {
        mediaPlayer.setLooping(false);
        looping = false;

    }
    public void turnOnLooping() {
        mediaPlayer.setLooping(true);
        looping = true;
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        // Reports false when there is no player instead of touching the field.
        return hasMediaPlayer() && mediaPlayer.isPlaying();
    }

    public void seekTo(Integer seekBarProgress) {
        mediaPlayer.seekTo(getPosition(mediaPlayer, seekBarProgress));
    }

}
