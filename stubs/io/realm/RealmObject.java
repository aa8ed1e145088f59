// Stand-in for Realm's io.realm.RealmObject, the base class of the objects the in-memory Realm stores.
package io.realm;

import java.util.Map;

/**
 * An object is managed while it sits in the store: edits made on it are then the stored data.
 */
public abstract class RealmObject {

    /** The table holding this object while it is managed, else null. */
    transient Map<Object, RealmObject> table;
    transient Object key;

    /**
     * Removes this managed object from the store. Only inside a transaction.
     */
    public final void deleteFromRealm() {
        synchronized (Realm.LOCK) {
            if (table == null) {
                throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
            }
            Realm.checkInTransaction();
            table.remove(key);
            table = null;
            key = null;
        }
    }
}
