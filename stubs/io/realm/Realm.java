// Stand-in for Realm's io.realm.Realm: an in-memory store kept for the life of the process, shared by all threads.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects are kept per class, keyed by their @PrimaryKey field, in insertion order. One lock guards
 * every read and write; a transaction holds it until it ends, and is undone when it throws.
 */
public class Realm implements Closeable {

    static final Object LOCK = new Object();

    private static final Map<Class<?>, Map<Object, RealmObject>> TABLES = new HashMap<>();
    private static Thread writer;

    private Realm() {
    }

    /**
     * Needs no set-up. Every instance sees the same data.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Nothing to release: the data stays for the life of the process.
     */
    @Override
    public void close() {
    }

    /**
     * Runs the transaction on this thread and returns when it is done. When it throws, every
     * change it made is undone and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            Thread outer = writer;
            Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
            Map<RealmObject, RealmObject> values = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> entry : TABLES.entrySet()) {
                tables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
                for (RealmObject object : entry.getValue().values()) {
                    values.put(object, copy(object));
                }
            }
            writer = Thread.currentThread();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                for (Map<Object, RealmObject> table : TABLES.values()) {
                    for (RealmObject object : table.values()) {
                        object.table = null;
                    }
                }
                TABLES.clear();
                for (Map.Entry<Class<?>, Map<Object, RealmObject>> entry : tables.entrySet()) {
                    Map<Object, RealmObject> table = new LinkedHashMap<>(entry.getValue());
                    for (Map.Entry<Object, RealmObject> row : table.entrySet()) {
                        copyFields(values.get(row.getValue()), row.getValue());
                        row.getValue().table = table;
                        row.getValue().key = row.getKey();
                    }
                    TABLES.put(entry.getKey(), table);
                }
                throw e;
            } finally {
                writer = outer;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a copy of the object and returns that managed copy. A primary key already stored is
     * rejected.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    /**
     * Like copyToRealm, but an object stored under the same primary key takes the new values and
     * is returned.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    /**
     * Detached copies: later edits on them do not reach the store, and they can be used on any
     * thread.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (LOCK) {
            for (E object : objects) {
                copies.add((E) copy(object));
            }
        }
        return copies;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    static void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static Map<Object, RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E store(E object, boolean update) {
        synchronized (LOCK) {
            checkInTransaction();
            if (object.table != null) {
                return object;
            }
            Map<Object, RealmObject> table = table(object.getClass());
            Object key = primaryKey(object);
            RealmObject stored = table.get(key);
            if (stored == null) {
                E managed = (E) copy(object);
                managed.table = table;
                managed.key = key;
                table.put(key, managed);
                return managed;
            }
            if (!update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            copyFields(object, stored);
            return (E) stored;
        }
    }

    /**
     * Objects of a class without a @PrimaryKey field each get a key of their own.
     */
    private static Object primaryKey(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return read(field, object);
            }
        }
        return new Object();
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored fields: the instance fields declared below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static RealmObject copy(RealmObject object) {
        try {
            RealmObject copy = object.getClass().getDeclaredConstructor().newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A public no-argument constructor is needed: " + object.getClass(), e);
        }
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        try {
            for (Field field : fields(from.getClass())) {
                Object value = field.get(from);
                field.set(to, value instanceof byte[] ? ((byte[]) value).clone() : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
