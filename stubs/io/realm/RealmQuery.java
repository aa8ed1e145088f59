// Stand-in for Realm's io.realm.RealmQuery: equality filters over the in-memory Realm's objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /**
     * The first matching managed object in insertion order, or null.
     */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Unlike Realm, whose RealmResults update as the stored data changes, this returns a fixed
     * list of the matches found at the time of the call.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<E> comparator = Comparator.comparing(
                e -> (Comparable<Object>) Realm.read(field, e),
                Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()));
        List<E> found = find();
        Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return new RealmResults<>(found);
    }

    public long count() {
        return find().size();
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmObject object : Realm.table(clazz).values()) {
                if (matches(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(Realm.read(fields.get(i), object), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
