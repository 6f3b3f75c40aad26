/*
 * Checks the email field on the device, then posts it as a one-key JSON body through the shared
 * API client and handles the reply on the main thread. The progress bar is shown before the call
 * and hidden in both callbacks, so it blocks taps while the request runs.
 */
package com.syvimex.syvimex.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.bean.BeanStatus;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import retrofit2.Response;

/**
 * Sends the email to the forgot-password action. The server's message is shown, and the screen
 * closes on status "1".
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText edtEmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ((TextView) findViewById(R.id.textHeader)).setText("Forgot password");
        findViewById(R.id.imgHeaderBack).setOnClickListener(v -> finish());
        edtEmail = findViewById(R.id.edtEmail);
        edtEmail.setOnFocusChangeListener(Utils.focusChangeListener);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // The checks run in order and stop at the first failure, so an empty field gets its
            // own message before the format check.
            if (edtEmail.length() == 0) {
                Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show();
            } else if (!Utils.isValidEmail(edtEmail.getText().toString())) {
                Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
            } else {
                retroCallForgotPassword(edtEmail.getText().toString());
            }
        });
    }

    private void retroCallForgotPassword(String email) {
        progressBar(true);
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        ((MyApplication) getApplicationContext()).getApiInterface().forgotPassword(params).enqueue(new RestCallback<BeanStatus>(this) {
            @Override
            public void onSuccess(Response<BeanStatus> response) {
                Toast.makeText(ForgotPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // The status is compared as the string "1"; any other value leaves the screen open
                // after the message, so the user can try again.
                if (response.body().getStatus().equals("1")) {
                    // finish() only schedules the close, so progressBar(false) below still runs.
                    finish();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                // Shows a fixed error string from resources and unblocks the screen.
                Toast.makeText(ForgotPasswordActivity.this, getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * A copy of BaseFragment.progressBar, needed because this activity is not MainActivity and has
     * its own bar.
     */
    private void progressBar(Boolean showBar) {
        // Clickable while shown, so the bar takes the taps on the area beneath it.
        findViewById(R.id.progressBar).setClickable(showBar);
        findViewById(R.id.progressBar).setVisibility(showBar ? View.VISIBLE : View.GONE);
    }
}
