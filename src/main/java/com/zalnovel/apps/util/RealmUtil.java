/*
 * Runs a caller's query against the default Realm, closes that Realm afterwards, and logs the
 * elapsed milliseconds with Timber.
 */
package com.zalnovel.apps.util;

import io.realm.Realm;

import timber.log.Timber;

public class RealmUtil {

    public static <T> T execute(Query<T> query) {
        long start = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();

        T result;
        try {
            result = query.execute(realm);
        } finally {
            // The Realm is closed even when the query throws; in that case the timing log is
            // skipped and the exception propagates.
            realm.close();
        }
        Timber.d("QUERY REALM TIME: %s", String.valueOf(System.currentTimeMillis() - start));
        return result;
    }

    public interface Query<T> {
        T execute(Realm realm);
    }
}
