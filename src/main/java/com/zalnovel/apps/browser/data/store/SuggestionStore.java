package com.zalnovel.apps.browser.data.store;

import com.zalnovel.apps.browser.data.models.SuggestionInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * A source of address bar suggestions. SuggestionRepo merges every store with the favorites and
 * history matches, so a store should not end its stream with an error.
 */
public abstract class SuggestionStore {

    public abstract Observable<List<SuggestionInfo>> getResults(String searchText);
}
