package com.syvimex.syvimex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvimex.syvimex.home.HomeFragment;
import com.syvimex.syvimex.login.LoginActivity;
import com.syvimex.syvimex.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void launcherOpensSignInUntilSkipLoginIsStored() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putBoolean("skipLogin", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
