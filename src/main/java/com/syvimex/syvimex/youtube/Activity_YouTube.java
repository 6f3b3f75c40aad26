/*
 * Fetches one video's details from the API, shows its name, and then starts the embedded player.
 * The request runs first. Only a successful reply with status "1" stores videoId and initializes
 * the player view, and the player's callbacks then load that stored id, so the field must be set
 * before initialize is called. An error status shows the server's message and a failed call shows
 * the generic API error; in both cases the player is never initialized.
 */
package com.syvimex.syvimex.youtube;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.bean.BeanVideoDetails;
import com.syvimex.syvimex.retro.RestCallback;

import retrofit2.Response;

/**
 * Plays one video, opened with its id in the int extra "post_id". The details call gives the
 * name and the URL; the video id is the URL's "v" parameter, as in LiveActivity.
 */
public class Activity_YouTube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Filled from the details reply just before the player is initialized, and read later in
     * onInitializationSuccess.
     */
    private String videoId = "";
    private YouTubePlayerView youTubeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        youTubeView = findViewById(R.id.youtube_view);
        JsonObject jsonObject = new JsonObject();
        // The id travels as a string, so an extra of 101 is sent as "101" and a missing extra as
        // "0".
        jsonObject.addProperty("post_id", String.valueOf(getIntent().getIntExtra("post_id", 0)));
        ((MyApplication) getApplicationContext()).getApiInterface().videoDetails(jsonObject).enqueue(new RestCallback<BeanVideoDetails>(this) {
            @Override
            public void onSuccess(Response<BeanVideoDetails> response) {
                // RestCallback reaches onSuccess only for a successful response with a non-null
                // body, so body() can be read here without a null check.
                if (response.body().getStatus().equals("1")) {
                    ((TextView) findViewById(R.id.textVideoName)).setText(response.body().getVideoName());
                    String url = response.body().getVideoURL();
                    String id = Uri.parse(url).getQueryParameter("v");
                    if (id != null) {
                        videoId = id;
                    }
                    youTubeView.initialize("YOUR_YOUTUBE_API_KEY", Activity_YouTube.this);
                } else {
                    Toast.makeText(Activity_YouTube.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(Activity_YouTube.this, getString(R.string.api_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds its video, so only a freshly created one is told to load
        // videoId.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The initialization result's text is shown as is, and no video is loaded.
        Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
    }
}
