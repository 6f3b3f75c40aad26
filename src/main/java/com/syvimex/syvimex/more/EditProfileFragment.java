/*
 * Loads the profile when the view is created, then lets the user save the name and email or
 * replace the photo. Each server call shows the activity's progress bar and hides it in both
 * callbacks. Every call takes the user id from default preferences under UserID. A save with
 * status "1" also writes local preference keys: UserDisplayName and UserEmail for the profile, and
 * user_profile_url for the photo.
 */
package com.syvimex.syvimex.more;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanEditImage;
import com.syvimex.syvimex.bean.BeanEditProfile;
import com.syvimex.syvimex.bean.BeanLogin;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Shows the stored user's profile from getProfile, saves the display name and email with
 * editProfile, and uploads a photo picked from the device with editImageProfile.
 */
public class EditProfileFragment extends BaseFragment {

    private EditText edtDisplayName, edtEmail;
    private ImageView imgProfile;
    /**
     * Default preferences, set in onCreateView before any call reads them.
     */
    private SharedPreferences sh;
    /**
     * Registered as a field initializer because the result API must be registered before the
     * fragment is created. A picked content uri, or null on cancel, goes straight to
     * retroCallEditImage.
     */
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::retroCallEditImage);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        setHeader(false, getString(R.string.edit_profile), v -> mainActivity.onBackPressed());
        // Must run before retroCallGetProfile below, which reads sh.
        sh = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        edtDisplayName = view.findViewById(R.id.edtDisplayName);
        edtEmail = view.findViewById(R.id.edtEmail);
        imgProfile = view.findViewById(R.id.imgProfile);
        edtDisplayName.setOnFocusChangeListener(Utils.focusChangeListener);
        edtEmail.setOnFocusChangeListener(Utils.focusChangeListener);
        // Opens the system picker for any image type; the result comes back through pickImage.
        imgProfile.setOnClickListener(v -> pickImage.launch("image/*"));
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Checked in order, stopping at the first failure: the name, then an empty email, then
            // the email format.
            if (edtDisplayName.length() == 0) {
                Toast.makeText(mainActivity, "Please enter name", Toast.LENGTH_SHORT).show();
            } else if (edtEmail.length() == 0) {
                Toast.makeText(mainActivity, "Please enter email", Toast.LENGTH_SHORT).show();
            } else if (!Utils.isValidEmail(edtEmail.getText().toString())) {
                Toast.makeText(mainActivity, "Please enter valid email id", Toast.LENGTH_SHORT).show();
            } else {
                retroCallEditProfile(edtDisplayName.getText().toString(), edtEmail.getText().toString());
            }
        });
        // Runs each time the view is created, so the fields are refilled from the server on every
        // visit.
        retroCallGetProfile();
        return view;
    }

    private void retroCallGetProfile() {
        progressBar(true);
        JsonObject params = new JsonObject();
        params.addProperty("userId", sh.getString("UserID", ""));
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().getProfile(params).enqueue(new RestCallback<BeanLogin>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanLogin> response) {
                // The fields are filled only on status "1"; otherwise the server's message shows
                // and the fields keep their current text.
                if (response.body().getStatus().equals("1")) {
                    edtDisplayName.setText(response.body().getUserData().getDisplay_name());
                    edtEmail.setText(response.body().getUserData().getUser_email());
                    // A null or unloadable URL shows the logo, through Glide's error image.
                    showPhoto(response.body().getUserData().getUser_profile_url());
                } else {
                    Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    private void retroCallEditProfile(String displayName, String email) {
        progressBar(true);
        JsonObject params = new JsonObject();
        params.addProperty("userId", sh.getString("UserID", ""));
        params.addProperty("display_name", displayName);
        params.addProperty("email", email);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().editProfile(params).enqueue(new RestCallback<BeanEditProfile>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanEditProfile> response) {
                if (response.body().getStatus().equals("1")) {
                    // Stored only after status "1", and the stored values are the ones sent, not
                    // values read from the reply.
                    sh.edit().putString("UserDisplayName", displayName).putString("UserEmail", email).apply();
                }
                Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * Sends the picked image with the user id. A cancelled pick gives no uri and sends nothing.
     */
    private void retroCallEditImage(Uri uri) {
        if (uri == null) {
            return;
        }
        byte[] image;
        // try-with-resources closes the stream whether the read succeeds or throws.
        try (InputStream in = mainActivity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks of up to 8192 bytes until read returns -1. For example, a 20000-byte
            // file may arrive as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            Toast.makeText(mainActivity, "Could not read the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar is shown only once the whole image is in memory.
        progressBar(true);
        // The id is sent as a plain-text multipart field beside the file part.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), sh.getString("UserID", ""));
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "profile.jpg",
                RequestBody.create(MediaType.parse("image/*"), image));
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().editImageProfile(userId, part).enqueue(new RestCallback<BeanEditImage>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanEditImage> response) {
                if (response.body().getStatus().equals("1")) {
                    // The URL from the reply is saved under user_profile_url and shown at once.
                    sh.edit().putString("user_profile_url", response.body().getUser_profile_url()).apply();
                    showPhoto(response.body().getUser_profile_url());
                }
                Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    /**
     * Loads the URL cropped to a circle, with the logo shown while loading and if loading fails.
     */
    private void showPhoto(String url) {
        Glide.with(mainActivity).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.img_logo_sadvidhya).error(R.mipmap.img_logo_sadvidhya))
                .apply(RequestOptions.circleCropTransform())
                .into(imgProfile);
    }
}
