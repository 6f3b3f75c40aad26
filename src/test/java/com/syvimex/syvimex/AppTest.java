package com.syvimex.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.bean.BeanLogin;
import com.syvimex.syvimex.home.BottomSheetFragment;
import com.syvimex.syvimex.main.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stub server of stubs/server, started once on the port
 * that the app's base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    /** The main screen that startMain opened last, to pause, resume or rebuild it. */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            server = new StubServer(port, Paths.get("stubs/server/data.json"));
            server.start();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, as a device does, until a call under way has landed. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills each step's field, taps the button and expects the step's toast: {field or 0, text, toast}. */
    protected static void checks(Activity activity, int button, Object[][] steps) {
        for (Object[] step : steps) {
            if ((int) step[0] != 0) type(activity, (int) step[0], (String) step[1]);
            click(activity, button);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen as a guest once the home screen has loaded. */
    protected static MainActivity startMain() {
        prefs().edit().putBoolean("skipLogin", true).apply();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        await(() -> ((RecyclerView) main.findViewById(R.id.popularVideosList)).getAdapter() != null);
        return main;
    }

    /** Opens a screen while the server is down and leaves it before its failed call lands. */
    protected static void leaveBeforeFailure(MainActivity main, Runnable open, Runnable leave) {
        FragmentManager manager = main.getSupportFragmentManager();
        int shown = ShadowToast.shownToastCount();
        server.down = true;
        try {
            open.run();
            manager.executePendingTransactions();
            Fragment screen = manager.getFragments().get(manager.getFragments().size() - 1);
            leave.run();
            manager.executePendingTransactions();
            assertFalse(screen.isAdded());
            String failed = main.getString(R.string.api_error);
            await(() -> ShadowToast.shownToastCount() > shown && failed.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.down = false;
        }
    }

    protected static void leaveBeforeFailure(MainActivity main, Fragment screen) {
        leaveBeforeFailure(main, () -> main.addBackStackFragment(screen), main::onBackPressed);
    }

    /** The screen on top of the main screen's container. */
    protected static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The bottom sheet shown over the main screen, if any. */
    protected static BottomSheetFragment sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetFragment) return (BottomSheetFragment) fragment;
        }
        return null;
    }

    /** Registers a new user through the app's API and returns its id. */
    protected static String register(String email, String password) throws IOException {
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("password", password);
        params.addProperty("first_name", "Asha");
        params.addProperty("last_name", "Rao");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        BeanLogin reply = app.getApiInterface().signUp(params).execute().body();
        return reply.getUserData().getID();
    }
}
