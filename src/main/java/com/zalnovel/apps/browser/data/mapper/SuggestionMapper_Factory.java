/*
 * Supplies SuggestionMapper instances to Dagger through one shared, stateless factory object; each
 * get call constructs a new mapper.
 */
package com.zalnovel.apps.browser.data.mapper;

import dagger.internal.Factory;

public final class SuggestionMapper_Factory implements Factory<SuggestionMapper> {
  private static final SuggestionMapper_Factory INSTANCE = new SuggestionMapper_Factory();

  @Override
  public SuggestionMapper get() {
    return new SuggestionMapper();
  }

  public static Factory<SuggestionMapper> create() {
    return INSTANCE;
  }
}
