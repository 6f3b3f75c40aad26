/*
 * Shows a list of live videos fetched from the server and opens the tapped one in LiveActivity.
 * Each time the fragment's view is created it shows the progress bar and enqueues the live TV
 * request; on status "1" the response list replaces urlArrayList and a vertical layout manager and
 * a new adapter are attached. The adapter reads urlArrayList directly for its count, its text and
 * its click target, and starts a YouTube thumbnail load per bound row. Tapping a row passes the
 * row's full video URL as the "liveVideoUrl" extra, which LiveActivity parses for the video id.
 */
package com.syvimex.syvimex.live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanLive;
import com.syvimex.syvimex.retro.RestCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LiveFragment extends BaseFragment {
    private RecyclerView videoList;
    /**
     * Starts empty and is replaced as a whole by the server's list, not appended to, so a refetch
     * shows only the newest response.
     */
    private List<BeanLive.LiveUrl> urlArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        setHeader(true, getString(R.string.navigation_play), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The RecyclerView gets no layout manager or adapter here; both are set only after a
        // successful response.
        videoList = view.findViewById(R.id.recycleView);
        // Called on every view creation, so returning to this fragment fetches the list again.
        retroCallLiveTV();
        return view;
    }


    /**
     * The progress bar is shown before the request and hidden in both callbacks, so any outcome
     * clears it.
     */
    private void retroCallLiveTV() {
        progressBar(true);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().liveTv().enqueue(new RestCallback<BeanLive>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanLive> response) {
                // The status is compared case-insensitively with "1"; any other value shows the
                // server's message and leaves the list untouched.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    urlArrayList = response.body().getLiveUrls();
                    // A fresh layout manager and adapter are set on every success, which rebinds
                    // all rows from the new list.
                    videoList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
                    videoList.setAdapter(new AdapterVideoList());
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

    /**
     * Inner class, so it reads the fragment's current urlArrayList and mainActivity rather than
     * holding its own copy.
     */
    private class AdapterVideoList extends RecyclerView.Adapter<AdapterVideoList.VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_list, parent, false);
            return new VideoViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            // position is the value passed at bind time; the click and thumbnail callbacks below
            // use that same number to index the list.
            holder.textVideoName.setText(urlArrayList.get(position).getVideo_name());
            holder.textVideoDec.setText(urlArrayList.get(position).getVideo_desc());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw URL is passed unchanged; LiveActivity extracts the "v" parameter
                    // itself.
                    Intent intent = new Intent(mainActivity, LiveActivity.class);
                    intent.putExtra("liveVideoUrl", urlArrayList.get(position).getVideo());
                    startActivity(intent);
                }
            });
            // Runs on every bind, including rebinds of recycled holders, so each bind starts its
            // own thumbnail init, whose loader is released when its thumbnail is done.
            holder.video_thumbnail_image_view.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    // The id is derived only once the thumbnail view has initialized, from the
                    // list entry at the bind-time position.
                    String videoId = Uri.parse(urlArrayList.get(position).getVideo()).getQueryParameter("v");
                    // Same "v" parameter rule as LiveActivity. If there is none, no video is set on
                    // the loader. Each loader is released once it is done.
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView view, String id) {
                            youTubeThumbnailLoader.release();
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason reason) {
                            youTubeThumbnailLoader.release();
                        }
                    });
                    if (videoId != null) {
                        youTubeThumbnailLoader.setVideo(videoId);
                    } else {
                        youTubeThumbnailLoader.release();
                    }
                }

                // On init failure nothing is set, so the thumbnail view keeps whatever it showed
                // before.
                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the fragment's list, so the count changes if urlArrayList is reassigned.
            return urlArrayList.size();
        }

        /**
         * Looks up the row's views once per inflated row so rebinding only sets values.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout layout;
            private TextView textVideoName, textVideoDec;
            private YouTubeThumbnailView video_thumbnail_image_view;

            VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                textVideoName = itemView.findViewById(R.id.textVideoName);
                textVideoDec = itemView.findViewById(R.id.textVideoDec);
                video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            }
        }
    }
}
