/*
 * Collects the old, new and confirm passwords and checks them in a fixed order. It then sends the
 * old and new values with the stored UserID as a JSON body. The server's message is toasted, and
 * on status "1" the screen goes back through the activity. The header, the progress bar and
 * mainActivity all come from BaseFragment, whose onAttach sets mainActivity before this view is
 * built.
 */
package com.syvimex.syvimex.more;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanChangesPassword;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import retrofit2.Response;

/**
 * Checks the form as sign-up does, sends changePassword and goes back on status "1".
 */
public class ChangePasswordFragment extends BaseFragment {

    private EditText edtOldPassword, edtNewPassword, edtConfirmPassword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Not top level, so the back arrow shows and goes back as the system Back key does.
        setHeader(false, getString(R.string.change_password), v -> mainActivity.onBackPressed());
        edtOldPassword = view.findViewById(R.id.edtOldPassword);
        edtNewPassword = view.findViewById(R.id.edtNewPassword);
        edtConfirmPassword = view.findViewById(R.id.edtConfirmPassword);
        edtOldPassword.setOnFocusChangeListener(Utils.focusChangeListener);
        edtNewPassword.setOnFocusChangeListener(Utils.focusChangeListener);
        edtConfirmPassword.setOnFocusChangeListener(Utils.focusChangeListener);
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // The first failing check wins. For example, a new password "abc" with an empty
            // confirm field gets the length message, because length is checked before confirm.
            if (edtOldPassword.length() == 0) {
                Toast.makeText(mainActivity, "Please enter old password", Toast.LENGTH_SHORT).show();
            } else if (edtNewPassword.length() == 0) {
                Toast.makeText(mainActivity, "Please enter new password", Toast.LENGTH_SHORT).show();
            } else if (edtNewPassword.length() < 6) {
                Toast.makeText(mainActivity, "Please enter minimum Length 6 password", Toast.LENGTH_SHORT).show();
            } else if (edtConfirmPassword.length() == 0) {
                Toast.makeText(mainActivity, "Please enter confirm password", Toast.LENGTH_SHORT).show();
            } else if (!edtConfirmPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                Toast.makeText(mainActivity, "Password and confirm password not match, please try again", Toast.LENGTH_SHORT).show();
            } else {
                // Only the old and new passwords are sent; the confirm field is checked on the
                // device only.
                retroCallChangePassword(edtOldPassword.getText().toString(), edtNewPassword.getText().toString());
            }
        });
        return view;
    }

    private void retroCallChangePassword(String oldPassword, String newPassword) {
        progressBar(true);
        JsonObject params = new JsonObject();
        // Read from default preferences; if no UserID is stored, an empty string is sent.
        params.addProperty("userId", PreferenceManager.getDefaultSharedPreferences(mainActivity).getString("UserID", ""));
        params.addProperty("old_password", oldPassword);
        params.addProperty("new_password", newPassword);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().changePassword(params).enqueue(new RestCallback<BeanChangesPassword>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanChangesPassword> response) {
                Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // The bar belongs to the activity, so it must be hidden whichever screen shows
                // next.
                progressBar(false);
                if (response.body().getStatus().equals("1")) {
                    // Goes back the same way the header arrow does.
                    mainActivity.onBackPressed();
                }
            }

            @Override
            public void onFailure() {
                // Shows a fixed error string from resources and leaves the form as typed, so the
                // user can try again.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }
}
