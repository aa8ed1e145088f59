/*
 * Keeps favorite marks on website entities in the default Realm and returns detached copies of all
 * favorites after each change. Saving sets the flag on an existing entity with the same address or
 * inserts the given one. Removing clears the flag and deletes the entity unless it is still marked
 * as in history. The Observable methods do no work until subscribed.
 */
package com.zalnovel.apps.browser.data.store;

import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.RealmUtil;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import javax.inject.Inject;

@ApplicationScope
public class FavoritesStore {

    @Inject
    public FavoritesStore() {

    }

    public Observable<List<WebsiteInfoEntity>> save(WebsiteInfoEntity websiteInfoRealm) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                // Matching is by exact address, so a record whose address is already stored is
                // updated in place rather than duplicated.
                WebsiteInfoEntity entity = r.where(WebsiteInfoEntity.class).equalTo("websiteAddress", websiteInfoRealm.getWebsiteAddress()).findFirst();
                if (entity != null) {
                    entity.setFavorite(true);
                } else {
                    r.copyToRealm(websiteInfoRealm);
                }
            });
            realm.close();
            return fetchAllFromRealm();
        });
    }

    public long count() {
        return RealmUtil.execute(realm -> realm.where(WebsiteInfoEntity.class).equalTo("favorite", true).count());
    }

    public Observable<List<WebsiteInfoEntity>> getAll() {
        return Observable.fromCallable(this::fetchAllFromRealm);
    }

    /**
     * Copies the results out of Realm so the returned list stays usable after the Realm instance
     * is closed.
     */
    final List<WebsiteInfoEntity> fetchAllFromRealm() {
        return RealmUtil.execute(realm -> {
            RealmResults<WebsiteInfoEntity> entities = realm.where(WebsiteInfoEntity.class).equalTo("favorite", true).findAll();
            return realm.copyFromRealm(entities);
        });
    }

    public Observable<List<WebsiteInfoEntity>> remove(String link) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                WebsiteInfoEntity entity = r.where(WebsiteInfoEntity.class).equalTo("websiteAddress", link).findFirst();
                if (entity != null) {
                    entity.setFavorite(false);
                    // Entries still marked as in history keep their row with only the favorite
                    // flag cleared; an unknown link changes nothing.
                    if (!entity.isInHistory()) {
                        entity.deleteFromRealm();
                    }
                }
            });
            realm.close();
            return fetchAllFromRealm();
        });
    }

}
