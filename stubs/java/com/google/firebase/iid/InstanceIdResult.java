/*
 * Stand-in for Firebase instance id (com.google.firebase.iid), which needs Google Play services
 * on a device. Called members only.
 */
package com.google.firebase.iid;

/** Stand-in: the result of an instance id request. */
public interface InstanceIdResult {
    String getToken();
}
