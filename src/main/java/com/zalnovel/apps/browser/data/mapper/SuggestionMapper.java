/*
 * Turns stored website records into suggestion rows. Each row gets a favorites or history icon and
 * type, chosen from the record's favorite flag. The list method pushes the records through the
 * single-record mapping in order and waits for the collected result on the calling thread.
 */
package com.zalnovel.apps.browser.data.mapper;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.di.scope.BrowserScope;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

@BrowserScope
public class SuggestionMapper {

    @Inject
    public SuggestionMapper() {

    }

    /**
     * Blocks until the whole list is mapped. The output keeps the input's order and size, and an
     * empty input gives an empty list.
     */
    public List<SuggestionInfo> websitesToSuggestions(List<WebsiteInfo> websiteInfos) {
        return Observable.fromIterable(websiteInfos)
                .map(this::websiteToSuggestion)
                .toList()
                .blockingGet();
    }

    public SuggestionInfo websiteToSuggestion(WebsiteInfo websiteInfo) {
        return websiteInfo.isFavorite() ? favoriteToSuggestion(websiteInfo) : historyToSuggestion(websiteInfo);
    }

    private SuggestionInfo historyToSuggestion(WebsiteInfo websiteInfo) {
        return new SuggestionInfo(websiteInfo.getWebsiteAddress(), websiteInfo.getWebsiteTitle(), R.drawable.ic_history, SuggestionInfo.HISTORY);
    }

    private SuggestionInfo favoriteToSuggestion(WebsiteInfo websiteInfo) {
        return new SuggestionInfo(websiteInfo.getWebsiteAddress(), websiteInfo.getWebsiteTitle(), R.drawable.ic_favorites, SuggestionInfo.FAVORITE);
    }

}
