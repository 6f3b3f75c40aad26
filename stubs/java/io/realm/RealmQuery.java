/*
 * Stand-in for Realm (io.realm), whose engine is native code for Android devices only. A small
 * in-memory store with the called members only.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in: the records of one class, filtered by equal field values. */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fields.add(field);
            values.add(value);
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // Results are a list filled once, at this call, so records written or deleted later don't
        // show in it, unlike Realm, whose RealmResults update themselves as the data changes.
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : realm.tables.getOrDefault(clazz, new ArrayList<>())) {
            if (matches(object)) results.add((E) object);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
