/*
 * Drives one signed-in user through the profile screens in a single test. It edits the display
 * name, uploads a picked photo, and changes the password, then logs in with the new password to
 * confirm the change. The screens come from the More tab of MainActivity. Each stage relies on the
 * screen the previous one left on top, so the order of steps matters. The prefs and the API client
 * hold the state carried between stages.
 */
package com.syvimex.syvimex;

import static com.syvimex.syvimex.MainTest.chooseMore;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.more.ChangePasswordFragment;
import com.syvimex.syvimex.more.EditProfileFragment;
import com.syvimex.syvimex.more.MyProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class ProfileTest extends AppTest {

    @Test
    public void profileEditsNamePhotoAndPassword() throws Exception {
        String id = register("profile@example.com", "secret1");
        // The id that register returns is stored as UserID beside the isLogin flag, and it is
        // matched again later in the uploaded photo's path.
        prefs().edit().putBoolean("isLogin", true).putString("UserID", id).apply();
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        chooseMore(R.id.my_profile);
        click(main, R.id.textEditProfile);
        assertTrue(top(main) instanceof EditProfileFragment);
        // Opening the edit screen must remove MyProfileFragment from the fragment manager, not
        // just cover it.
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyProfileFragment));
        assertEquals("Edit Profile", text(main.getWindow().getDecorView(), R.id.textHeader));
        // The name field fills only after a load, so the test polls for it instead of reading it
        // at once.
        await(() -> text(main.getWindow().getDecorView(), R.id.edtDisplayName).equals("Asha Rao"));
        assertEquals("profile@example.com", text(main.getWindow().getDecorView(), R.id.edtEmail));
        // Clearing the name first makes the save fail on the empty-name check before a real save
        // is tried.
        type(main, R.id.edtDisplayName, "");
        click(main, R.id.btnSave);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        type(main, R.id.edtDisplayName, "Asha R. Rao");
        click(main, R.id.btnSave);
        awaitToast("Profile updated");
        assertEquals("Asha R. Rao", prefs().getString("UserDisplayName", null));

        click(main, R.id.imgProfile);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/photo/1");
        // The content resolver serves these five bytes for the picked Uri, so the upload has data
        // to read, including a zero byte.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 0, 4}));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        awaitToast("Profile photo updated");
        // The stored photo URL has to name this user's id followed by a dash in its uploads path.
        assertTrue(prefs().getString("user_profile_url", "").contains("/uploads/user" + id + "-"));

        click(main, R.id.imgHeaderBack);
        assertTrue(top(main) instanceof MyProfileFragment);
        click(main, R.id.textChangePassword);
        assertTrue(top(main) instanceof ChangePasswordFragment);
        // Each row gives a field id, the text typed there, and the toast the save button must then
        // raise. Rows run in order and earlier fields stay filled: "new12" has five characters and
        // fails the six-character minimum, "new123" passes it, and "new124" then differs from the
        // new password.
        Object[][] steps = {
                {0, "", "Please enter old password"},
                {R.id.edtOldPassword, "wrong1", "Please enter new password"},
                {R.id.edtNewPassword, "new12", "Please enter minimum Length 6 password"},
                {R.id.edtNewPassword, "new123", "Please enter confirm password"},
                {R.id.edtConfirmPassword, "new124", "Password and confirm password not match, please try again"},
        };
        checks(main, R.id.btnSave, steps);
        type(main, R.id.edtConfirmPassword, "new123");
        click(main, R.id.btnSave);
        // This failure is reported only after the request returns, so the test waits for the toast
        // and checks that the screen stays open.
        awaitToast("Old password is incorrect");
        assertTrue(top(main) instanceof ChangePasswordFragment);
        type(main, R.id.edtOldPassword, "secret1");
        click(main, R.id.btnSave);
        awaitToast("Password changed");
        // A successful change pops back to the profile screen.
        assertTrue(top(main) instanceof MyProfileFragment);

        JsonObject login = new JsonObject();
        login.addProperty("email", "profile@example.com");
        login.addProperty("password", "new123");
        // Logging in through the API with the new password shows the server took the change. A
        // status of "1" is the success value expected here.
        assertEquals("1", ((MyApplication) main.getApplication()).getApiInterface().logIn(login).execute().body().getStatus());
    }
}
