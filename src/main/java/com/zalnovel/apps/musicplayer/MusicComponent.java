/*
 * Dagger subcomponent, scoped by MusicScope, that fills the player's injected fields.
 */
package com.zalnovel.apps.musicplayer;

import dagger.Subcomponent;

@MusicScope
@Subcomponent(modules = MusicModule.class)
public interface MusicComponent {

    void inject(MusicPlayerImpl impl);

}
