package com.syvimex.syvimex.live;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.syvimex.syvimex.R;

/**
 * Plays one YouTube video whose id is taken from the "liveVideoUrl" extra. The activity is its own
 * player init listener.
 */
public class LiveActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private String videoId = "";
    private YouTubePlayerView youTubeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("liveVideoUrl");
        // The id is the URL's "v" parameter, so "watch?v=abc123&t=30" gives "abc123". A URL without
        // it leaves videoId empty.
        String id = Uri.parse(url).getQueryParameter("v");
        if (id != null) {
            videoId = id;
        }
        youTubeView = findViewById(R.id.youtube_view);
        getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    public YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds its video, so loading happens only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Every failure is shown as a toast; a user-recoverable one also offers its dialog.
        Toast.makeText(LiveActivity.this, youTubeInitializationResult.toString(), Toast.LENGTH_SHORT).show();
        if (youTubeInitializationResult.isUserRecoverableError()) {
            Log.e("errorReason", youTubeInitializationResult.toString());
            youTubeInitializationResult.getErrorDialog(LiveActivity.this, 1).show();
        }
    }


}
