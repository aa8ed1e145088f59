package com.zalnovel.apps.browser.data;

import android.graphics.Bitmap;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.browser.data.store.FavoritesStore;
import com.zalnovel.apps.browser.data.store.WebsiteInfoEntity;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import org.threeten.bp.Instant;

import timber.log.Timber;

@ApplicationScope
public class FavoritesRepo {

    /**
     * Starts as an empty list so subscribers always get a value at once; an empty list is also
     * read as "not loaded yet".
     */
    private final BehaviorRelay<List<WebsiteInfo>> favoritesList = BehaviorRelay.createDefault(new ArrayList<>());

    private final FavoritesStore favoritesStore;
    private final ThreadSchedulers threadSchedulers;
    private final WebsiteInfoMapper infoMapper;

    private boolean sortNewestFirst = true;

    @Inject
    public FavoritesRepo(FavoritesStore favoritesStore,
                         @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                         WebsiteInfoMapper infoMapper) {

        this.favoritesStore = favoritesStore;
        this.threadSchedulers = threadSchedulers;
        this.infoMapper = infoMapper;
    }

    /**
     * Emits the cached list and every later replacement; the first call may trigger a background
     * load from the store.
     */
    public Observable<List<WebsiteInfo>> getAllFavorites() {

        fetchFavorites();

        return favoritesList
                .hide();
    }

    /**
     * Case-insensitive substring match on the title; query must be non-null, and an empty query
     * matches every entry.
     */
    public Observable<List<WebsiteInfo>> getResults(String query) {

        fetchFavorites();

        return favoritesList.hide()
                .map(websiteInfos -> filterByTitle(websiteInfos, query.toLowerCase()));
    }

    private List<WebsiteInfo> filterByTitle(List<WebsiteInfo> websiteInfos, String query) {

        return Observable.fromIterable(websiteInfos)
                .filter(websiteInfo -> websiteInfo.getWebsiteTitle().toLowerCase().contains(query))
                .toList()
                .blockingGet();
    }

    private void fetchFavorites() {

        // An empty store leaves the list empty, so the store is queried again on every call.
        if (favoritesList.getValue().isEmpty())
            refreshFromStore();
    }

    /**
     * A page without a title is stored under its address, so titles are never null.
     */
    public Completable addLinkToFavorites(String url, String title, Bitmap favIcon) {

        return Single.fromCallable(() -> {

            byte[] bitMapByte = null;

            if (favIcon != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                favIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitMapByte = stream.toByteArray();
            }

            long currentTimeMillis = Instant.now().toEpochMilli();

            return new WebsiteInfoEntity(url, title != null ? title : url, bitMapByte, currentTimeMillis, true, false);
        })
                .flatMapObservable(favoritesStore::save)
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .flatMapCompletable(newFavoritesList -> {
                    favoritesList.accept(newFavoritesList);
                    return Completable.complete();
                });
    }

    /**
     * Removes every stored spelling that isFavorite matches for link, or link itself when none
     * does; the list is emitted after the last removal.
     */
    public Completable removeLink(String link) {

        return Observable.fromIterable(favorites())
                .map(WebsiteInfo::getWebsiteAddress)
                .filter(address -> withoutScheme(address).equals(withoutScheme(link)))
                .defaultIfEmpty(link)
                .concatMap(favoritesStore::remove)
                .takeLast(1)
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .flatMapCompletable(newFavoritesList -> {
                    favoritesList.accept(newFavoritesList);
                    return Completable.complete();
                });
    }

    /**
     * formattedUrl is an address without its scheme, in lower case, as BrowserPresenter passes
     * it. Stored addresses are compared in the same form, so "https://Example.com/" matches
     * "example.com/".
     */
    public boolean isFavorite(String formattedUrl) {

        for (WebsiteInfo link : favorites())
            if (withoutScheme(link.getWebsiteAddress()).equals(formattedUrl))
                return true;

        return false;
    }

    /**
     * The cached list, or the store's own while the cache is still empty, so that the first call
     * after a start already sees the stored favorites.
     */
    private List<WebsiteInfo> favorites() {

        fetchFavorites();

        return favoritesList.getValue().isEmpty()
                ? infoMapper.entitiesToInfo(favoritesStore.getAll().blockingFirst())
                : favoritesList.getValue();
    }

    private String withoutScheme(String url) {
        int index = url.indexOf("://");
        return index >= 0 ? url.substring(index + 3).toLowerCase(Locale.getDefault()) : url;
    }

    //region refresh favorites list from store
    private void refreshFromStore() {
        // Errors are only logged and the relay keeps its last value; if that value is still empty,
        // the next read retries the load. A list that replaced the relay's value meanwhile is newer
        // than this read, so the read is then dropped.
        List<WebsiteInfo> current = favoritesList.getValue();
        favoritesStore.getAll()
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .filter(websiteInfos -> favoritesList.getValue() == current)
                .subscribe(favoritesList::accept, throwable -> Timber.e(throwable));
    }
    //endregion
}
