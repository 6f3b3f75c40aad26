/*
 * Shows a bottom sheet of actions for one video: marking or unmarking it as a favourite in the
 * local Realm store, opening the report screen, and sharing it. The caller must pass the video's
 * values and a listener through setArguments before the sheet is shown, because onCreateView reads
 * those fields at once. onCreateView opens a Realm instance, looks up the favourite row, and
 * starts a video-details request. The share action is wired only once that request reports status
 * "1", and onDestroyView closes the Realm that onCreateView opened.
 */
package com.syvimex.syvimex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.bean.BeanFavourites;
import com.syvimex.syvimex.bean.BeanVideoDetails;
import com.syvimex.syvimex.more.OnReceivedData;
import com.syvimex.syvimex.more.ReportActivity;
import com.syvimex.syvimex.retro.RestCallback;

import io.realm.Realm;

import retrofit2.Response;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    private TextView textFavourites;
    private Realm realm;
    private BeanFavourites favourites;
    private Integer videoID;
    private String videoName, videoImage, videoURL, videoDate, videoTime;
    /**
     * Called after each favourite toggle so the caller can react; the report and share actions
     * never call it.
     */
    private OnReceivedData onReceivedData;

    /**
     * Keeps the video's values in plain fields rather than a Bundle; videoID drives both the
     * favourite lookup and the details request.
     */
    public void setArguments(Integer videoID, String videoName, String videoImage, String videoURL, String videoDate, String videoTime, OnReceivedData onReceivedData) {
        this.videoID = videoID;
        this.videoName = videoName;
        this.videoImage = videoImage;
        this.videoURL = videoURL;
        this.videoDate = videoDate;
        this.videoTime = videoTime;
        this.onReceivedData = onReceivedData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields of setArguments(...) are not saved, so a sheet rebuilt after a rotation
        // closes instead of acting on an empty video.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        textFavourites = rootview.findViewById(R.id.textFavourites);
        // Each sheet opens its own default Realm instance, closed with its view. The favourite row
        // is found by videoID, and the first match is used.
        realm = Realm.getDefaultInstance();
        favourites = realm.where(BeanFavourites.class).equalTo("videoID", videoID).findFirst();
        // The icon shows what is stored: the filled icon when a row exists, the plain one
        // otherwise.
        if (favourites != null)
            textFavourites.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favourite_true, 0, 0, 0);
        else
            textFavourites.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favourite, 0, 0, 0);
        textFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles what is stored: an existing row is deleted, otherwise a new row is built
                // from the passed-in fields and copied into Realm. For the delete, a transaction
                // is begun only if one is not already open.
                if (favourites != null) {
                    if (!realm.isInTransaction()) {
                        realm.beginTransaction();
                    }
                    favourites.deleteFromRealm();
                    realm.commitTransaction();
                    textFavourites.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favourite, 0, 0, 0);
                } else {
                    BeanFavourites entity = new BeanFavourites();
                    entity.setVideoID(videoID);
                    entity.setVideoName(videoName);
                    entity.setVideoImage(videoImage);
                    entity.setVideoURL(videoURL);
                    entity.setVideoDate(videoDate);
                    entity.setVideoTime(videoTime);
                    realm.beginTransaction();
                    realm.copyToRealm(entity);
                    realm.commitTransaction();
                    textFavourites.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favourite_true, 0, 0, 0);
                }
                // The listener gets true after either an add or a remove, and then the sheet
                // closes.
                onReceivedData.onDataReceived(true);
                dismiss();
            }
        });
        rootview.findViewById(R.id.textReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen without passing any video data, then closes the sheet.
                Intent reportActivity = new Intent(getActivity(), ReportActivity.class);
                startActivity(reportActivity);
                dismiss();
            }
        });
        // The id goes in the request as a string under post_id, and the share text later uses the
        // passed-in videoURL rather than a URL from the response.
        retroCallVideoDetails(String.valueOf(videoID), rootview, videoURL);
        return rootview;
    }

    private void retroCallVideoDetails(String postID, View rootview, String postUrl) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("post_id", postID);
        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        myApplication.getApiInterface().videoDetails(jsonObject).enqueue(new RestCallback<BeanVideoDetails>(getActivity()) {
            @Override
            public void onSuccess(Response<BeanVideoDetails> response) {
                // Status "1" means success, and only then does the share view get a click handler.
                // Before the reply arrives, or after an error status or a failed call, this class
                // sets no handler on it.
                if (response.body().getStatus().equals("1")) {
                    rootview.findViewById(R.id.textShare).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message combines the video name from the response body, the URL
                            // passed in, and a store link.
                            String message = String.format("I was viewing '%s' on Sadvidya App and I though you might be interested in viewing it too.\n\n%s\n\nDownload the Sadvidya App https://play.google.com/store/apps/details?id=com.syvimex.syvimex", response.body().getVideoName(), postUrl);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sadvidya");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        }
                    });
                } else
                    Toast.makeText(myApplication, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                // A failed call shows the generic API error, and the share action stays unwired.
                Toast.makeText(myApplication, myApplication.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView; the favourite object read from it cannot be
        // used after the Realm is closed.
        realm.close();
    }
}
