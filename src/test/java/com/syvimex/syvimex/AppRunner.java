/*
 * A single Robolectric test with native graphics that carries its progress in one local activity
 * variable. It first writes the app.skipLogin system property into the skipLogin preference. It
 * then builds activities in a chain, each from the intent the previous one started, until one
 * starts nothing. After draining the main looper for a fixed time, it renders that last activity's
 * decor view at its laid-out size.
 */
package com.syvimex.syvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Does the host's part: starts the app from the manifest's launcher activity, follows the screen
 * it hands over to, lets the server's answers land, and writes the screen to target/screen.png.
 * Run (with the stub server started): mvn test -Dtest=AppRunner [-Dapp.skipLogin=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a JVM system property, so the preference becomes true only when
        // -Dapp.skipLogin=true is passed, and false otherwise.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skipLogin", Boolean.getBoolean("app.skipLogin")).apply();
        Activity activity = null;
        for (Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); intent != null;
             intent = shadowOf(activity).getNextStartedActivity()) {
            // setup() takes each activity through create, start and resume before its own started
            // intent is checked, so the loop ends on the screen that handed over last.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        // Idling every 20 ms for three seconds lets replies that arrive on other threads be posted
        // to, and run on, the main looper.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to target/screen.png");
    }
}
