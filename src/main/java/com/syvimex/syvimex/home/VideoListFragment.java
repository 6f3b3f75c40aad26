/*
 * Shows the videos of one term as a vertical list. onCreateView reads the term id from the
 * fragment arguments and posts it to the video-list endpoint, and the success callback stores the
 * returned rows in videoLists and attaches a fresh AdapterVideoList. The inner adapter reads that
 * shared field for every bind and count, loads each thumbnail with Glide, and wires two taps per
 * row: the more icon opens a BottomSheetFragment with the row's details, and the row itself starts
 * Activity_YouTube with the video id. onResume and onPause swap the screen header between this
 * list's title and the home title.
 */
package com.syvimex.syvimex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanVideoList;
import com.syvimex.syvimex.more.OnReceivedData;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VideoListFragment extends BaseFragment {

    /**
     * Starts empty and is replaced, not appended to, by each successful response; the adapter
     * reads it directly, so it must hold the rows the adapter was created for.
     */
    private List<BeanVideoList.VideoList> videoLists = new ArrayList<>();
    private RecyclerView videoList;
    private static final String TAG = "CLICK";

    /**
     * Handed to every bottom sheet opened from a row; its handler ignores the flag it receives, so
     * nothing the sheet reports changes this list.
     */
    private OnReceivedData onReceivedData = new OnReceivedData() {
        @Override
        public void onDataReceived(Boolean isReceived) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        videoList = view.findViewById(R.id.recycleView);
        // Requires arguments carrying "HeaderText" (shown by onResume) and "TermId".
        String termId = getArguments().getString("TermId");
        // The request is sent on each view creation, so a new view for this fragment fetches the
        // list again.
        retroCallVideoList(termId);
        return view;
    }

    private void retroCallVideoList(String termId) {
        // The progress bar is hidden again in both onSuccess and onFailure.
        progressBar(true);
        JsonObject params = new JsonObject();
        // A TermId of "0" sends an empty JSON body with no term_id; any other value, say "12",
        // sends {"term_id":"12"}.
        if (!termId.equals("0")) {
            params.addProperty("term_id", termId);
        }
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().videoList(params).enqueue(new RestCallback<BeanVideoList>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanVideoList> response) {
                // Only a status of "1", in any case, counts as success; any other status shows the
                // server's message instead, and the old rows stay.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    videoLists = response.body().getVideoLists();
                    // The layout manager and a new adapter are set only here, so the RecyclerView
                    // shows nothing until a successful response arrives.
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

    private class AdapterVideoList extends RecyclerView.Adapter<AdapterVideoList.VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            // The logo stands in while the thumbnail loads and when it fails;
            // DiskCacheStrategy.ALL caches both source and decoded image, and dontAnimate and
            // dontTransform skip the fade and any transformation.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_logo_sadvidhya)
                    .error(R.mipmap.img_logo_sadvidhya)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();
            Glide.with(mainActivity)
                    .load(videoLists.get(position).getVideoImage())
                    .apply(options)
                    .into(holder.imgVideo);

            holder.textVideoName.setText(videoLists.get(position).getVideoName());
            // The date is passed with the server pattern and the display pattern; the display
            // pattern drops seconds and separates date and time with a bar.
            holder.textVideoDateTime.setText(Utils.changeDateFormat(videoLists.get(position).getVideoDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yy | HH:mm"));
            holder.imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                    // position is captured when the row is bound, and the list is read again only
                    // when the icon is tapped.
                    bottomSheetFragment.setArguments(videoLists.get(position).getVideoID(),
                            videoLists.get(position).getVideoName(),
                            videoLists.get(position).getVideoImage(),
                            videoLists.get(position).getVideoURL(),
                            videoLists.get(position).getVideoDate(),
                            videoLists.get(position).getVideoTime(),
                            onReceivedData);
                    bottomSheetFragment.show(mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets only the video id, under the key "post_id".
                    Intent activityPlayer = new Intent(mainActivity, Activity_YouTube.class);
                    activityPlayer.putExtra("post_id", videoLists.get(position).getVideoID());
                    startActivity(activityPlayer);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoLists.size();
        }

        /**
         * Looks up the row's views once when the row is inflated, so each bind only sets their
         * contents.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout layout;
            private ImageView imgVideo, imageMore;
            private TextView textVideoName, textVideoDateTime;

            VideoViewHolder(@NonNull View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                imgVideo = view.findViewById(R.id.imgVideo);
                imageMore = view.findViewById(R.id.imageMore);
                textVideoName = view.findViewById(R.id.textVideoName);
                textVideoDateTime = view.findViewById(R.id.textVideoDateTime);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the list's header, also when the app comes back after onPause put the home title.
        // The header's click listener does nothing.
        setHeader(true, getArguments().getString("HeaderText"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the home title when this fragment pauses, because onResume replaced it with the
        // list's own header.
        setHeader(true, getString(R.string.navigation_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
