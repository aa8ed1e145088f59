/*
 * Keeps the browsing history in the default Realm, one record per website address. Each public
 * method wraps its work in a deferred Observable that runs on subscription. save and remove change
 * records inside a transaction, close their Realm, and then emit the refreshed history from
 * fetchAllFromRealm, which getAll also uses. Records marked as favorite survive removal from the
 * history and only lose their history flag.
 */
package com.zalnovel.apps.browser.data.store;

import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.RealmUtil;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import javax.inject.Inject;

import static com.zalnovel.apps.browser.data.store.WebsiteInfoEntity.IN_HISTORY_FIELD;
import static com.zalnovel.apps.browser.data.store.WebsiteInfoEntity.TIMESTAMP_FIELD;
import static com.zalnovel.apps.browser.data.store.WebsiteInfoEntity.WEBSITE_ADDRESS_FIELD;
import static io.realm.Sort.DESCENDING;

@ApplicationScope
public class HistoryStore {

    @Inject
    public HistoryStore() {

    }

    /**
     * The address is the primary key, so at most one old record matches. Deleting it first lets
     * copyToRealm insert the new record without a key clash. For example, an old favorite record
     * plus a new entity with favorite false end up as one record with favorite true.
     */
    public Observable<List<WebsiteInfoEntity>> save(final WebsiteInfoEntity newEntity) {
        return Observable.fromCallable(() -> {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(innerRealm -> {
                // Replace the latest entry for this address, keeping its favorite flag
                final RealmResults<WebsiteInfoEntity> historyEntrySaved = innerRealm.where(WebsiteInfoEntity.class)
                        .equalTo(WEBSITE_ADDRESS_FIELD, newEntity.getWebsiteAddress())
                        .findAllSorted(TIMESTAMP_FIELD, DESCENDING);
                final WebsiteInfoEntity oldHistoryEntry = historyEntrySaved.size() == 0 ? null : historyEntrySaved.first();
                if (oldHistoryEntry != null) {
                    newEntity.setFavorite(oldHistoryEntry.isFavorite());
                    oldHistoryEntry.deleteFromRealm();
                }
                innerRealm.copyToRealm(newEntity);
            });
            realm.close();
            // Runs after the transaction has committed, so the emitted list already reflects this
            // write.
            return fetchAllFromRealm();
        });
    }

    public Observable<List<WebsiteInfoEntity>> getAll() {
        return Observable.fromCallable(this::fetchAllFromRealm);
    }

    /**
     * Returns unmanaged copies of every record whose history flag is set, so callers can keep them
     * without an open Realm. Favorites that were removed from the history are left out.
     */
    final List<WebsiteInfoEntity> fetchAllFromRealm() {
        return RealmUtil.execute(innerRealm ->
                innerRealm.copyFromRealm(innerRealm.where(WebsiteInfoEntity.class)
                        .equalTo(IN_HISTORY_FIELD, true)
                        .findAll())
        );
    }

    public Observable<List<WebsiteInfoEntity>> remove(final String address) {
        return Observable.fromCallable(() -> {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(innerRealm -> {
                final WebsiteInfoEntity entity = innerRealm.where(WebsiteInfoEntity.class)
                        .equalTo(WEBSITE_ADDRESS_FIELD, address)
                        .findFirst();
                // An unknown address changes nothing, and the current history is still emitted.
                if (entity != null) {
                    entity.setInHistory(false);
                    // Favorites stay stored after leaving the history
                    if (!entity.isFavorite()) {
                        entity.deleteFromRealm();
                    }
                }
            });
            realm.close();
            return fetchAllFromRealm();
        });
    }
}
