/*
 * Sign-in screen that checks that both fields are filled, posts them to the login API and, on
 * status "1", saves the returned user fields in the default SharedPreferences before opening
 * MainActivity as a new task. "Skip" instead marks guest mode in the same preferences and opens
 * MainActivity without clearing anything. The password field toggles between masked and visible
 * when its right-hand icon is tapped, with passwordShown tracking the current state. Other links
 * open the forgot-password and registration screens; one editor created in onCreate serves both
 * the skip and the login paths.
 */
package com.syvimex.syvimex.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

public class LoginActivity extends AppCompatActivity {

    private EditText edtEmail, edtPassword;
    /**
     * false matches the masked input type the field starts with; each icon tap flips it.
     */
    private Boolean passwordShown = false;
    /**
     * One editor from onCreate is reused by the skip handler and the login callback.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);

        findViewById(R.id.textSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skipLogin true with isLogin false marks a guest session; each put is applied on
                // its own here.
                editor.putBoolean("skipLogin", true).apply();
                editor.putBoolean("isLogin", false).apply();
                // No flags are set and this activity is not finished, so it stays below
                // MainActivity in the task.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
        });
        findViewById(R.id.textForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; email format is not validated on this screen.
                if (edtEmail.length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    retroCallLogin(edtEmail.getText().toString(), edtPassword.getText().toString());
                }
            }
        });
        findViewById(R.id.textSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift is tested; down and move events fall through to return
                // false and reach the EditText as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; e.g. right edge 1000
                    // and icon width 64 make any lift at x 936 or more count as an icon tap.
                    if (event.getRawX() >= (edtPassword.getRight() - edtPassword.getCompoundDrawables()[2].getBounds().width())) {
                        // Each tap swaps both the icon and the input type, keeping the icon in
                        // step with whether the text is masked.
                        if (passwordShown) {
                            passwordShown = false;
                            edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_hide, 0);
                            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            passwordShown = true;
                            edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_show, 0);
                            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                        // Returning true consumes the icon tap so the EditText does not handle
                        // that lift.
                        return true;
                    }
                }
                return false;
            }
        });

        edtEmail.setOnFocusChangeListener(Utils.focusChangeListener);
        edtPassword.setOnFocusChangeListener(Utils.focusChangeListener);
    }

    /**
     * Sends a JSON body with "email" and "password" keys; the progress bar stays up until one of
     * the callbacks hides it.
     */
    private void retroCallLogin(String email, String password) {
        progressBar(true);
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("password", password);
        ((MyApplication) getApplicationContext()).getApiInterface().logIn(params).enqueue(new RestCallback<BeanLogin>(LoginActivity.this) {
            @Override
            public void onSuccess(Response<BeanLogin> response) {
                // Exact match with "1", unlike the case-insensitive check in LiveFragment.
                if (response.body().getStatus().equals("1")) {
                    // The puts below are only staged; the single apply after them writes them all
                    // together.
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
                    editor.apply();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK drops this activity and everything else in the
                    // task, so back from MainActivity does not return to login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Any other status keeps the user here and shows the server's message.
                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(LoginActivity.this, getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * While shown the bar is made clickable, so taps on it are consumed rather than passed to what
     * lies below.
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
