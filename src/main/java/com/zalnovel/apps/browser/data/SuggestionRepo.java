/*
 * Builds the suggestion list for a search string by merging the result streams of every injected
 * SuggestionStore with those of the favorites and history repositories. Each batch is folded into
 * a running list by Accumulators.accumulateSortList using a type-first comparator. Every
 * intermediate list is capped at MAX_RESULT, so callers see the list refine as each source
 * answers.
 */
package com.zalnovel.apps.browser.data;

import com.zalnovel.apps.browser.data.mapper.SuggestionMapper;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.browser.data.store.SuggestionStore;
import com.zalnovel.apps.di.scope.BrowserScope;
import com.zalnovel.apps.util.function.Accumulators;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

@BrowserScope
public class SuggestionRepo {

    private static final int MAX_RESULT = 7;
    private final HistoryRepo historyRepo;
    private final FavoritesRepo favoritesRepo;

    private final List<SuggestionStore> suggestionStores;
    private final SuggestionMapper suggestionMapper;

    @Inject
    public SuggestionRepo(HistoryRepo historyRepo, FavoritesRepo favoritesRepo,
                          List<SuggestionStore> suggestionStores,
                          SuggestionMapper suggestionMapper) {
        this.historyRepo = historyRepo;
        this.favoritesRepo = favoritesRepo;
        this.suggestionStores = suggestionStores;
        this.suggestionMapper = suggestionMapper;
    }

    /**
     * merge subscribes to all sources together and forwards batches as they arrive. scan starts
     * from an empty list, so the first emission is that empty seed, followed by one updated list
     * per batch.
     */
    public Observable<List<SuggestionInfo>> getSuggestions(String searchText) {
        return Observable.merge(suggestionSource(searchText))
                .scan(Collections.emptyList(), Accumulators.accumulateSortList(comparator()))
                .map(this::limitResult);
    }

    /**
     * A list of 10 yields a subList view of its first 7 items, backed by the accumulated list. A
     * list of 7 or fewer comes back as the same object.
     */
    final List<SuggestionInfo> limitResult(List<SuggestionInfo> result) {
        return result.size() >= MAX_RESULT ? result.subList(0, MAX_RESULT) : result;
    }

    /**
     * Lower type values sort first, for example type 1 before type 2, by the difference of the
     * types. Within one type, SuggestionInfo's own compareTo decides.
     */
    private Comparator<SuggestionInfo> comparator() {
        return (o1, o2) -> o1.getType() == o2.getType() ? o1.compareTo(o2) : (o1.getType() - o2.getType());
    }

    /**
     * Store results come first, then favorites, then history. These sources are only built here
     * and are not subscribed until getSuggestions merges them.
     */
    public List<Observable<List<SuggestionInfo>>> suggestionSource(String searchText) {
        List<Observable<List<SuggestionInfo>>> source = new ArrayList<>(5);
        source.addAll(suggestionFromStore(searchText));
        source.add(suggestionFromFavorite(searchText));
        source.add(suggestionFromHistory(searchText));
        return source;
    }

    private Observable<List<SuggestionInfo>> suggestionFromHistory(String searchText) {
        return historyRepo.getResults(searchText).map(suggestionMapper::websitesToSuggestions);
    }

    private Observable<List<SuggestionInfo>> suggestionFromFavorite(String searchText) {
        return favoritesRepo.getResults(searchText).map(suggestionMapper::websitesToSuggestions);
    }

    /**
     * Runs synchronously over the in-memory store list, so blockingGet returns at once with one
     * Observable per store, in store order. The stores' queries are not started here.
     */
    private List<Observable<List<SuggestionInfo>>> suggestionFromStore(String searchText) {
        return Observable.fromIterable(suggestionStores)
                .map(suggestionStore -> suggestionStore.getResults(searchText))
                .toList().blockingGet();
    }
}
