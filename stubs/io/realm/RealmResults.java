// Stand-in for Realm's io.realm.RealmResults: the managed objects a query found, in a fixed list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was found.
     */
    public E first() {
        return items.get(0);
    }
}
