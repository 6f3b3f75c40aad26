/*
 * Sign-up screen that validates its five fields in a fixed order, showing a toast for the first
 * failing rule only, and then posts the values to the sign-up API. On status "1" it stores the
 * same preference keys as LoginActivity, so a new account ends in the same saved state as a login,
 * and opens MainActivity in a fresh task. The header back arrow just finishes this activity.
 */
package com.syvimex.syvimex.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.bean.BeanLogin;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {
    private EditText edtFirstName, edtLastName, edtEmail, edtPassword, edtConfirmPassword;
    /**
     * Created once in onCreate and used only by the sign-up success callback.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        editor = PreferenceManager.getDefaultSharedPreferences(RegistrationActivity.this).edit();

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);

        edtFirstName.setOnFocusChangeListener(Utils.focusChangeListener);
        edtLastName.setOnFocusChangeListener(Utils.focusChangeListener);
        edtEmail.setOnFocusChangeListener(Utils.focusChangeListener);
        edtPassword.setOnFocusChangeListener(Utils.focusChangeListener);
        edtConfirmPassword.setOnFocusChangeListener(Utils.focusChangeListener);

        ((TextView) findViewById(R.id.textHeader)).setText("Sign up");
        // Finishing returns to whatever activity started this one.
        findViewById(R.id.imgHeaderBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure: names, email present and
                // well formed, password present and long enough, confirmation present and equal.
                if (edtFirstName.length() == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                } else if (edtLastName.length() == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please enter last name", Toast.LENGTH_SHORT).show();
                } else if (edtEmail.length() == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(RegistrationActivity.this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.length() == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.length() < 6) {
                    Toast.makeText(RegistrationActivity.this, "Please enter minimum Length 6 password", Toast.LENGTH_SHORT).show();
                } else if (edtConfirmPassword.length() == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                } else if (!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())) {
                    Toast.makeText(RegistrationActivity.this, "Password and confirm password not match, please try again", Toast.LENGTH_SHORT).show();
                } else {
                    // Argument order is email, password, first name, last name, matching the
                    // signUp parameters.
                    signUp(edtEmail.getText().toString(), edtPassword.getText().toString(), edtFirstName.getText().toString(), edtLastName.getText().toString());
                }
            }
        });
    }

    /**
     * Builds a JSON body with email, password, first_name and last_name plus device_id and fcmId,
     * which are sent as fixed literals rather than read from the device.
     */
    private void signUp(String email, String password, String firstName, String lastName) {
        progressBar(true);
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("password", password);
        params.addProperty("first_name", firstName);
        params.addProperty("last_name", lastName);
        params.addProperty("device_id", "aagadv");
        params.addProperty("fcmId", "fszbzdfb");
        ((MyApplication) getApplicationContext()).getApiInterface().signUp(params).enqueue(new RestCallback<BeanLogin>(RegistrationActivity.this) {
            @Override
            public void onSuccess(Response<BeanLogin> response) {
                // Only the exact status "1" counts as success; anything else falls to the message
                // toast.
                if (response.body().getStatus().equals("1")) {
                    // Same keys as LoginActivity's login path, including isLogin true, so later
                    // code sees a registered user as logged in.
                    editor.putBoolean("skipLogin", true);
                    editor.putBoolean("isLogin", true);
                    editor.putString("UserID", response.body().getUserData().getID());
                    editor.putString("UserLogin", response.body().getUserData().getUser_login());
                    editor.putString("UserPass", response.body().getUserData().getUser_pass());
                    editor.putString("UserNiceName", response.body().getUserData().getUser_nicename());
                    editor.putString("UserEmail", response.body().getUserData().getUser_email());
                    editor.putString("UserURL", response.body().getUserData().getUser_url());
                    editor.putString("UserRegistered", response.body().getUserData().getUser_registered());
                    editor.putString("UserActivationKey", response.body().getUserData().getUser_activation_key());
                    editor.putString("UserStatus", response.body().getUserData().getUser_status());
                    editor.putString("UserDisplayName", response.body().getUserData().getDisplay_name());
                    editor.putString("user_profile_url", response.body().getUserData().getUser_profile_url());
                    // One apply writes all the staged values at once.
                    editor.apply();
                    Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and the login screen beneath it
                    // from the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // On a non-"1" status the form stays filled so the user can correct it and
                    // retry.
                    Toast.makeText(RegistrationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(RegistrationActivity.this, getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * Same behaviour as LoginActivity's helper; the bar is clickable only while visible.
     */
    private void progressBar(Boolean showBar) {
        if (showBar) {
            findViewById(R.id.progressBar).setClickable(true);
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressBar).setClickable(false);
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }
}
