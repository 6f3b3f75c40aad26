/*
 * Stand-in for Firebase (com.google.firebase), which needs Google Play services on a device.
 * Called members only.
 */
package com.google.firebase;

import android.content.Context;

/** Stand-in: keeps the application context that the instance id is stored under. */
public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
