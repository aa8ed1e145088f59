/*
 * Sits between the browser screen and the favorites and history repositories. Repository writes
 * run on the injected schedulers and report back through BrowserScreen callbacks, and each
 * subscription goes into one CompositeDisposable that cleanUp() clears. A page counts as a
 * favorite when the repo matches its URL after the scheme is stripped. For the lists, each repo
 * stream is combined with a relay holding the hovered row, so a new repo value or a hover change
 * yields a fresh list of view models with at most one row marked as hovering.
 */
package com.zalnovel.apps.browser;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zalnovel.apps.browser.data.FavoritesRepo;
import com.zalnovel.apps.browser.data.HistoryRepo;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.di.scope.BrowserScope;
import com.zalnovel.apps.util.NoAction;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.util.transformer.Transformer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@BrowserScope
public class BrowserPresenter {
    /**
     * Sentinel for "no row hovered"; list indexes start at 0, so no real row can match it.
     */
    private static final int NO_POSITION = -1;

    private final BrowserScreen screen;
    private final FavoritesRepo favoritesRepo;
    private final HistoryRepo historyRepo;
    private final ThreadSchedulers threadSchedulers;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Each relay starts out holding NO_POSITION, so combineLatest in the data getters can emit on
     * the first repo value without waiting for a hover event.
     */
    private BehaviorRelay<Integer> historyHoverPosition = BehaviorRelay.createDefault(NO_POSITION);
    private BehaviorRelay<Integer> favoriteHoverPosition = BehaviorRelay.createDefault(NO_POSITION);

    @Inject
    public BrowserPresenter(BrowserScreen screen, FavoritesRepo favoritesRepo,
                            HistoryRepo historyRepo,
                            @Named("IO_THREAD") ThreadSchedulers threadSchedulers) {
        this.screen = screen;
        this.favoritesRepo = favoritesRepo;
        this.historyRepo = historyRepo;
        this.threadSchedulers = threadSchedulers;
    }

    /**
     * A null or empty launch URL opens no tab.
     */
    void onInitialize(String launchUrl) {
        if (launchUrl != null && !launchUrl.isEmpty()) {
            screen.initializeTab(launchUrl, isCurrentSiteAFavoritePage(launchUrl));
        }
    }

    /**
     * Works as a toggle: the current favorite state picks add or remove. A null or empty url does
     * nothing. On success the screen gets a message and the icon is flipped; on failure it gets
     * only the error message.
     */
    void addFavoritesClicked(String url, String title, Bitmap favicon) {
        if (url != null && !url.isEmpty()) {
            if (!isCurrentSiteAFavoritePage(url)) {
                compositeDisposable.add(favoritesRepo.addLinkToFavorites(url, title, favicon)
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(() -> {
                            screen.showFavoriteAdded(url);
                            screen.toggleFavoriteButtonIcon(true);
                        }, throwable -> {
                            screen.showFavoriteUpdateError();
                        }));
            } else {
                compositeDisposable.add(favoritesRepo.removeLink(url)
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(() -> {
                            screen.showFavoriteRemoved(url);
                            screen.toggleFavoriteButtonIcon(false);
                        }, throwable -> {
                            screen.showFavoriteUpdateError();
                        }));
            }
        }
    }

    public boolean isCurrentSiteAFavoritePage(String url) {
        if (url != null && !url.isEmpty()) {
            String formattedUrl = url;
            int index = url.indexOf("://");
            if (index >= 0) {
                formattedUrl = url.substring(index + 3).toLowerCase(Locale.getDefault());
            }
            // The lookup is a plain synchronous call, so it runs on whatever thread calls this
            // method.
            return favoritesRepo.isFavorite(formattedUrl);
        }
        return false;
    }

    public void onFavoritesLinkClicked(WebsiteViewModel favorite) {
        // A link picked from the favorites list is passed as a favorite directly, with no repo
        // lookup.
        formatAndGoToLink(favorite, true);
    }

    public void onHistoryLinkClicked(WebsiteViewModel historyItem) {
        boolean isCurrentSiteAFavorite = isCurrentSiteAFavoritePage(historyItem.getWebsiteAddress());
        formatAndGoToLink(historyItem, isCurrentSiteAFavorite);
    }

    private void formatAndGoToLink(WebsiteViewModel websiteInfo, boolean isFavorite) {
        String url = websiteInfo.getWebsiteAddress();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        screen.goTo(url, isFavorite);
    }

    /**
     * Records the visited page in history; a failure is only logged and the screen is not told.
     */
    public void onWebPageDataUpdated(@NonNull String url, String title, Bitmap favIcon) {
        compositeDisposable.add(historyRepo.saveWebsiteInHistory(url, title, favIcon)
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(new NoAction(), throwable -> {
                    Timber.e(throwable);
                }));
    }

    public void onDeleteHistoryClicked(WebsiteViewModel item) {
        String url = item.getWebsiteAddress();
        // A successful removal triggers no screen callback; only a failure is reported.
        compositeDisposable.add(historyRepo.removeLink(url).subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(new NoAction(), throwable -> {
                    screen.showHistoryRemoveError();
                }));
    }

    public void onDeleteFavoriteClicked(WebsiteViewModel item) {
        String url = item.getWebsiteAddress();
        compositeDisposable.add(favoritesRepo.removeLink(url).subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(() -> {
                    screen.showFavoriteRemoved(url);
                    screen.toggleFavoriteButtonIcon(false);
                }, throwable -> {
                    screen.showFavoriteUpdateError();
                }));
    }

    public void onFocusTab(String url) {
        screen.toggleFavoriteButtonIcon(isCurrentSiteAFavoritePage(url));
    }

    public void onHistoryHoverEnter(int position) {
        // NO_POSITION coming in is ignored, so only the exit methods clear the hover.
        if (position != NO_POSITION) {
            historyHoverPosition.accept(position);
        }
    }

    public void onFavoriteHoverEnter(int position) {
        if (position != NO_POSITION) {
            favoriteHoverPosition.accept(position);
        }
    }

    public Observable<List<WebsiteViewModel>> getHistoryData() {
        // combineLatest recomputes the whole list whenever the history stream or the hover relay
        // emits.
        return Observable.combineLatest(historyRepo.getAllHistory(), historyHoverPosition,
                this::toViewModels);
    }

    public Observable<List<WebsiteViewModel>> getFavoriteData() {
        return Observable.combineLatest(favoritesRepo.getAllFavorites(), favoriteHoverPosition,
                this::toViewModels);
    }

    /* Package */ final List<WebsiteViewModel> toViewModels(List<WebsiteInfo> websiteInfos, int hoverPosition) {
        // Only the item whose index equals hoverPosition is flagged, so NO_POSITION matches none;
        // e.g. three items with hoverPosition 1 give false, true, false. blockingGet on a finite
        // fromIterable finishes on the calling thread.
        return Observable.fromIterable(websiteInfos)
                .compose(Transformer.mapWithIndex(
                        (websiteInfo, index) -> WebsiteViewModel.builder(websiteInfo)
                                .isHovering(index == hoverPosition)
                                .build()))
                .toList().blockingGet();
    }

    public void onFavoriteHoverExit() {
        // Storing NO_POSITION makes getFavoriteData emit again with no row hovering.
        favoriteHoverPosition.accept(NO_POSITION);
    }

    public void onHistoryHoverExit() {
        historyHoverPosition.accept(NO_POSITION);
    }

    /**
     * Called when the screen closes: repository work still running for it is disposed, so no
     * result reaches the closed screen. clear() keeps the presenter usable if the screen is shown
     * again.
     */
    public void cleanUp() {
        compositeDisposable.clear();
    }
}
