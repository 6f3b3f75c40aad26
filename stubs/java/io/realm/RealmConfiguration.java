/*
 * Stand-in for Realm (io.realm), whose engine is native code for Android devices only. A small
 * in-memory store with the called members only.
 */
package io.realm;

/** Stand-in: names the one default store. */
public class RealmConfiguration {
}
