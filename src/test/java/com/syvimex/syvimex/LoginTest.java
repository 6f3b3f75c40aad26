/*
 * Covers the path into the app: the launcher redirecting to sign-in until skipLogin is stored,
 * then sign-in, the password show/hide icon, skipping as a guest, sign-up checks, and
 * forgot-password. Accounts are created through register, which calls the server's sign-up
 * endpoint directly. The server is shared across tests, so each test uses its own email. Toasts,
 * started intents and stored preferences are the observed results; await waits wherever a network
 * reply must land first.
 */
package com.syvimex.syvimex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvimex.syvimex.home.HomeFragment;
import com.syvimex.syvimex.login.ForgotPasswordActivity;
import com.syvimex.syvimex.login.LoginActivity;
import com.syvimex.syvimex.login.RegistrationActivity;
import com.syvimex.syvimex.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void launcherOpensSignInUntilSkipLoginIsStored() {
        // With no skipLogin stored, MainActivity finishes at once and starts LoginActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Once the preference is stored, a new MainActivity stays open and shows HomeFragment in
        // its container.
        prefs().edit().putBoolean("skipLogin", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void signInChecksTheFieldsThenStoresTheUserAndOpensMain() throws Exception {
        // The returned id is later compared with the UserID that sign-in stores.
        String id = register("signin@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields fail on email first; once email is filled, the password check fires.
        checks(login, R.id.btnLogin, new Object[][]{{0, "", "Please enter email"},
                {R.id.edtEmail, "signin@example.com", "Please enter password"}});
        type(login, R.id.edtPassword, "wrong12");
        click(login, R.id.btnLogin);
        // A wrong password reaches the server and comes back as its toast, with nothing started
        // and no UserID stored.
        awaitToast("Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().contains("UserID"));

        type(login, R.id.edtPassword, "secret1");
        click(login, R.id.btnLogin);
        // isLogin turns true only when the reply lands; the display name joins the "Asha" and
        // "Rao" that register sent.
        await(() -> prefs().getBoolean("isLogin", false));
        assertEquals(id, prefs().getString("UserID", null));
        assertEquals("signin@example.com", prefs().getString("UserEmail", null));
        assertEquals("Asha Rao", prefs().getString("UserDisplayName", null));
        assertTrue(prefs().getBoolean("skipLogin", false));
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Opening main as a new task that clears the old one leaves no sign-in screen underneath.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void passwordIconTogglesMaskingBothWays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.edtPassword);
        assertEquals(R.mipmap.ic_hide, iconOf(password));

        // A tap near the left edge misses the end icon, so masking and the hide icon stay.
        tap(password, 1);
        assertEquals(R.mipmap.ic_hide, iconOf(password));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A release at the right edge lands on the end icon: the field consumes it, switches to
        // visible-password input and shows the show icon.
        assertTrue(tap(password, password.getRight() - 1));
        assertEquals(R.mipmap.ic_show, iconOf(password));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A second tap on the icon restores masking and the hide icon.
        assertTrue(tap(password, password.getRight() - 1));
        assertEquals(R.mipmap.ic_hide, iconOf(password));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Sends only ACTION_UP at (x, 5); no DOWN comes first, so the icon handling has to act on the
     * release alone, and the return value says whether the field consumed it.
     */
    private static boolean tap(EditText field, float x) {
        return field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static int iconOf(EditText field) {
        // Index 2 of the compound drawables is the right-hand one; its shadow reports the resource
        // it was created from.
        return shadowOf(field.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void skipStoresAGuestAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Skip stores a guest, with skipLogin true and isLogin false, then starts main.
        click(login, R.id.textSkip);
        assertTrue(prefs().getBoolean("skipLogin", false));
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpRunsItsChecksInOrderThenRegisters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.textSignIn);
        RegistrationActivity signUp = next(login, RegistrationActivity.class);
        assertEquals("Sign up", text(signUp.getWindow().getDecorView(), R.id.textHeader));
        // Each row fills one more field and expects the toast of the next failing check, so the
        // checks must run in this order: first name, last name, email, email format, password,
        // length under six, confirm, match.
        Object[][] steps = {
                {0, "", "Please enter first name"},
                {R.id.edtFirstName, "Asha", "Please enter last name"},
                {R.id.edtLastName, "Rao", "Please enter email"},
                {R.id.edtEmail, "asha@", "Please enter valid email id"},
                {R.id.edtEmail, "signup@example.com", "Please enter password"},
                {R.id.edtPassword, "abc12", "Please enter minimum Length 6 password"},
                {R.id.edtPassword, "abc123", "Please enter confirm password"},
                {R.id.edtConfirmPassword, "abc124", "Password and confirm password not match, please try again"},
        };
        checks(signUp, R.id.btnSignUp, steps);
        // No step got past the checks, so nothing was started.
        assertNull(shadowOf(signUp).getNextStartedActivity());

        type(signUp, R.id.edtConfirmPassword, "abc123");
        click(signUp, R.id.btnSignUp);
        // A matching confirm sends the sign-up, which stores the new user as sign-in does.
        await(() -> prefs().getBoolean("isLogin", false));
        assertEquals("signup@example.com", prefs().getString("UserEmail", null));
        assertEquals("Asha Rao", prefs().getString("UserDisplayName", null));
        Intent main = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        // Pressing again with the same fields sends the same email once more, and the server
        // answers with its duplicate message.
        click(signUp, R.id.btnSignUp);
        awaitToast("This email is already registered");
    }

    @Test
    public void forgotPasswordChecksTheEmailAndClosesWhenSent() throws Exception {
        register("forgot@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.textForgotPassword);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // An empty email and an address without @ both fail locally, before any call is made.
        checks(forgot, R.id.btnSend, new Object[][]{{0, "", "Please enter email"},
                {R.id.edtEmail, "forgot.example.com", "Please enter valid email id"}});
        type(forgot, R.id.edtEmail, "nobody@example.com");
        click(forgot, R.id.btnSend);
        // An unregistered address reaches the server, gets its error toast, and the screen stays
        // open.
        awaitToast("No account is registered with this email");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.edtEmail, "forgot@example.com");
        click(forgot, R.id.btnSend);
        awaitToast("A password reset link has been sent to forgot@example.com");
        // A registered address gets the reset message naming it, and the screen closes.
        assertTrue(forgot.isFinishing());
    }
}
