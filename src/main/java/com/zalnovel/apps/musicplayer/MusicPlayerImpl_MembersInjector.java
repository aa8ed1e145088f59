/*
 * Dagger members injector that sets the presenter field of MusicPlayerImpl from a provider;
 * injectMembers rejects a null target, while injectPresenter makes the same assignment without
 * that check.
 */
package com.zalnovel.apps.musicplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicPlayerImpl_MembersInjector
    implements MembersInjector<MusicPlayerImpl> {
  private final Provider<MusicPlayerPresenter> presenterProvider;

  public MusicPlayerImpl_MembersInjector(Provider<MusicPlayerPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MusicPlayerImpl> create(
      Provider<MusicPlayerPresenter> presenterProvider) {
    return new MusicPlayerImpl_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MusicPlayerImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls the provider again; whether this yields a shared presenter depends on
    // its binding.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      MusicPlayerImpl instance, Provider<MusicPlayerPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
