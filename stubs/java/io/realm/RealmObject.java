/*
 * Stand-in for Realm (io.realm), whose engine is native code for Android devices only. A small
 * in-memory store with the called members only.
 */
package io.realm;

/** Stand-in: a record class; copies made by Realm.copyToRealm are managed. */
public abstract class RealmObject {

    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("Object is not managed by Realm");
        realm.checkInTransaction();
        realm.tables.get(getClass()).remove(this);
        realm = null;
    }
}
