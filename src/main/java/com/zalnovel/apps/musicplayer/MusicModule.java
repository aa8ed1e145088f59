/*
 * Dagger module that gives the player subcomponent its screen and a private preferences file; the
 * screen is the app instance passed to the constructor, cast to MusicPlayerScreen.
 */
package com.zalnovel.apps.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovel.framework.AndromiumApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class MusicModule {

    public static final String MUSIC_PREFS = "browser_prefs";
    private static final String MUSIC_PREFERENCE = "browser_option";

    private AndromiumApi andromiumApi;

    public MusicModule(AndromiumApi andromiumApi) {
        this.andromiumApi = andromiumApi;
    }

    @MusicScope
    @Provides
    public MusicPlayerScreen providesMusicPlayerScreen() {
        // The cast succeeds only if the constructor received an object implementing
        // MusicPlayerScreen, as MusicPlayerImpl does.
        return (MusicPlayerScreen) andromiumApi;
    }

    @MusicScope
    @Provides
    @Named(MUSIC_PREFS)
    public SharedPreferences providesMusicPrefs(Context context) {
        return context.getSharedPreferences(MUSIC_PREFERENCE, Context.MODE_PRIVATE);
    }
}
