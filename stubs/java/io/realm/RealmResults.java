/*
 * Stand-in for Realm (io.realm), whose engine is native code for Android devices only. A small
 * in-memory store with the called members only.
 */
package io.realm;

import java.util.ArrayList;

/** Stand-in: the records a query found, as a list. */
public class RealmResults<E> extends ArrayList<E> {
}
