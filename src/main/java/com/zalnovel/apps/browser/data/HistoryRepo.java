/*
 * Keeps an in-memory, sorted copy of the browsing history in a relay and exposes it as observables
 * that replay the latest list to each subscriber. Reads start a load from the store only while the
 * relay still holds an empty list, then stream the relay; searches map each emitted list through a
 * case-insensitive title filter. Saving and removing go through the store, map the returned
 * entities to WebsiteInfo, sort them by sortNewestFirst and push the result into the relay so
 * current subscribers see it. Saving and loading run on the injected scheduler pair; removal uses
 * whatever threads the store's observable uses.
 */
package com.zalnovel.apps.browser.data;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.browser.data.store.HistoryStore;
import com.zalnovel.apps.browser.data.store.WebsiteInfoEntity;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.threeten.bp.Instant;

import timber.log.Timber;

@ApplicationScope
public class HistoryRepo {

    /**
     * Starts as an empty list, which fetchHistory reads as "not loaded yet"; a store that really
     * is empty therefore triggers a reload on every read.
     */
    private final BehaviorRelay<List<WebsiteInfo>> historyList = BehaviorRelay.createDefault(new ArrayList<>());

    private final HistoryStore historyStore;
    private final ThreadSchedulers threadSchedulers;
    private final WebsiteInfoMapper infoMapper;

    /**
     * Passed to WebsiteInfo.sort each time the list is rebuilt from the store, so every list
     * pushed into the relay uses the same order.
     */
    private boolean sortNewestFirst = true;

    @Inject
    public HistoryRepo(HistoryStore historyStore,
                       @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                       WebsiteInfoMapper infoMapper) {

        this.historyStore = historyStore;
        this.threadSchedulers = threadSchedulers;
        this.infoMapper = infoMapper;
    }

    public Observable<List<WebsiteInfo>> getAllHistory() {

        // The load is asynchronous, so a subscriber may first receive the current, possibly empty,
        // list and then the loaded one.
        fetchHistory();

        return historyList
                .hide();
    }

    public Observable<List<WebsiteInfo>> getResults(String query) {

        fetchHistory();

        // The query is lowercased once per call and applied to every later emission; for example
        // "News" matches the title "Daily news".
        return historyList.hide()
                .map(websiteInfos -> filterByTitle(websiteInfos, query.toLowerCase()));
    }

    private List<WebsiteInfo> filterByTitle(List<WebsiteInfo> websiteInfos, String query) {

        // blockingGet returns at once here because fromIterable emits the whole list synchronously
        // on the calling thread.
        return Observable.fromIterable(websiteInfos)
                .filter(websiteInfo -> websiteInfo.getWebsiteTitle().toLowerCase().contains(query))
                .toList()
                .blockingGet();
    }

    private void fetchHistory() {

        if (historyList.getValue().isEmpty())
            refreshFromStore();
    }

    public Completable saveWebsiteInHistory(@NonNull String url, String title, Bitmap favIcon) {

        // A blank url such as "   " is reported as an error signal when subscribed, not thrown,
        // and nothing is written.
        if (url.isEmpty() || url.trim().isEmpty())
            return Completable.error(new IllegalArgumentException("Url cannot be empty."));

        // The entity is built lazily, on the subscribeOn scheduler, only when the returned
        // Completable is subscribed.
        return Single.fromCallable(() -> {

            byte[] bitMapByte = null;

            if (favIcon != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect on the stored bytes.
                favIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitMapByte = stream.toByteArray();
            }

            long currentTimeMillis = Instant.now().toEpochMilli();

            return new WebsiteInfoEntity(url, title, bitMapByte, currentTimeMillis, false, true);
        })
                .flatMapObservable(historyStore::save)
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .flatMapCompletable(newHistoryList -> {
                    historyList.accept(newHistoryList);
                    return Completable.complete();
                });
    }


    public Completable removeLink(String link) {

        // No schedulers are applied here, so mapping, sorting and the relay update run on whatever
        // thread the store's observable emits on.
        return historyStore.remove(link)
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .flatMapCompletable(newHistoryList -> {
                    historyList.accept(newHistoryList);
                    return Completable.complete();
                });
    }

    private Boolean isInHistory(String formattedUrl) {

        for (WebsiteInfo link : historyList.getValue())
            if (link.getWebsiteAddress().contains(formattedUrl))
                return true;

        return false;
    }

    //region refresh history list from store
    private void refreshFromStore() {
        // Errors are only logged and the relay keeps its last value; if that value is still empty,
        // the next read retries the load. A list that replaced the relay's value meanwhile is newer
        // than this read, so the read is then dropped.
        List<WebsiteInfo> current = historyList.getValue();
        // The subscription is not kept, so the load cannot be cancelled and finishes even if no
        // one is still subscribed.
        historyStore.getAll()
                .map(infoMapper::entitiesToInfo)
                .map(entities -> WebsiteInfo.sort(entities, sortNewestFirst))
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .filter(websiteInfos -> historyList.getValue() == current)
                .subscribe(historyList::accept, throwable -> Timber.e(throwable));
    }
    //endregion
}
