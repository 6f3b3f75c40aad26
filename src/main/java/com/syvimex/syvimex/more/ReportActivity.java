/*
 * Collects a name, email and message, checks them in a fixed order, then posts them with the
 * stored user ID to the app's report endpoint. While the request runs, a progress overlay is
 * shown, and it is hidden in both callbacks. On success the server's message is always shown, and
 * the screen closes only when the returned status is "1"; otherwise the typed text stays so the
 * user can try again.
 */
package com.syvimex.syvimex.more;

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
import com.syvimex.syvimex.bean.BeanStatus;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {

    private EditText edtName, edtEmail, edtMessage;

    private SharedPreferences sh;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_in_touch);

        // The default preferences are read only later, for the "UserID" value, at the moment a
        // report is sent.
        sh = PreferenceManager.getDefaultSharedPreferences(this);

        TextView textHeaderSmall = findViewById(R.id.textHeaderSmall);
        textHeaderSmall.setText("Report");

        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMessage = findViewById(R.id.edtMessage);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows a toast and nothing is sent, so an empty name
                // together with a malformed email produces just the name message.
                if (edtName.getText().length() == 0) {
                    Toast.makeText(ReportActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (edtEmail.getText().length() == 0) {
                    Toast.makeText(ReportActivity.this, "Please enter email-id", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(ReportActivity.this, "Please enter valid email-id", Toast.LENGTH_SHORT).show();
                } else if (edtMessage.getText().length() == 0) {
                    Toast.makeText(ReportActivity.this, "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    getInTouch(edtName.getText().toString(), edtEmail.getText().toString(), edtMessage.getText().toString());
                }
            }
        });

        findViewById(R.id.imageArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getInTouch(String name, String email, String message) {
        progressBar(true);
        JsonObject object = new JsonObject();
        // If no UserID has been stored, an empty string is sent as userId.
        object.addProperty("userId", sh.getString("UserID", ""));
        object.addProperty("name", name);
        object.addProperty("emailid", email);
        object.addProperty("message", message);

        ((MyApplication) getApplicationContext()).getApiInterface().report(object).enqueue(new RestCallback<BeanStatus>(this) {
            @Override
            public void onSuccess(Response<BeanStatus> response) {
                Toast.makeText(ReportActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // The status is compared as a string, so only the exact text "1" counts as success
                // and closes the screen.
                if (response.body().getStatus().equals("1")) {
                    finish();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(ReportActivity.this, getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * Marking the overlay clickable while visible makes it consume taps that land on it, and GONE
     * removes it from layout entirely.
     */
    private void progressBar(Boolean isProgress) {
        if (isProgress) {
            findViewById(R.id.progressBar).setClickable(true);
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressBar).setClickable(false);
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }
}
