/*
 * Stand-in for Realm (io.realm), whose engine is native code for Android devices only. A small
 * in-memory store with the called members only.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: one in-memory default store of RealmObject copies, kept by class. Each
 * getDefaultInstance is one reference until its close; with none left open, the store can't be
 * used.
 */
public class Realm {

    private static Realm defaultInstance;
    private static final RealmConfiguration defaultConfiguration = new RealmConfiguration();
    final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;
    private int localInstances;

    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) throw new IllegalStateException("Call Realm.init first");
        defaultInstance.localInstances++;
        return defaultInstance;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** How many getDefaultInstance references are still open. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return defaultInstance == null ? 0 : defaultInstance.localInstances;
    }

    public void close() {
        checkOpen();
        localInstances--;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    private void checkOpen() {
        if (localInstances == 0) throw new IllegalStateException("This Realm instance has already been closed");
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("A transaction is already open");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("No transaction is open");
        inTransaction = false;
    }

    /** Stores a managed copy of the object and returns it; the object itself stays unmanaged. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                field.set(copy, field.get(object));
            }
            copy.realm = this;
            tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
    }
}
