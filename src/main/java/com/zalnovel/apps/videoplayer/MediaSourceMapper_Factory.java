/*
 * Builds MediaSourceMapper instances for Dagger: get asks the context provider for a Context on
 * each call and passes it to the constructor, so each call returns a new mapper.
 */
package com.zalnovel.apps.videoplayer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSourceMapper_Factory implements Factory<MediaSourceMapper> {
  private final Provider<Context> contextProvider;

  public MediaSourceMapper_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaSourceMapper get() {
    return new MediaSourceMapper(contextProvider.get());
  }

  /**
   * Only wraps the provider; the Context is fetched when get runs, not here.
   */
  public static Factory<MediaSourceMapper> create(Provider<Context> contextProvider) {
    return new MediaSourceMapper_Factory(contextProvider);
  }

  /**
   * Proxies {@link MediaSourceMapper#MediaSourceMapper(Context)}.
   */
  public static MediaSourceMapper newMediaSourceMapper(Context context) {
    return new MediaSourceMapper(context);
  }
}
