/*
 * Shows the sub-entries under one speaker as a vertical list, each with an image, a name and a
 * video count. Tapping an entry pushes SpeakerPlayListFragment for that entry. onCreateView reads
 * SpeakerId from the arguments and sends it as "term_id" in a JSON body. The success callback
 * fills speakerSubLists and attaches the adapter. onResume and onPause hand the shared header back
 * and forth with the parent screen, so the arguments must be set before the fragment is shown.
 */
package com.syvimex.syvimex.speaker;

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
import com.syvimex.syvimex.bean.BeanSpeakerSub;
import com.syvimex.syvimex.more.OnReceivedData;
import com.syvimex.syvimex.retro.RestCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SpeakerSubFragment extends BaseFragment {

    /**
     * Replaced by the response list on success and read by the adapter at every bind.
     */
    private List<BeanSpeakerSub.SpeakerList> speakerSubLists = new ArrayList<>();
    private RecyclerView speakerSubList;
    /**
     * Saved from the arguments in onCreateView so that onPause can restore the parent's header
     * title.
     */
    private String backHeaderText;
    private OnReceivedData onReceivedData = new OnReceivedData() {
        @Override
        public void onDataReceived(Boolean aBoolean) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);

        speakerSubList = view.findViewById(R.id.recycleView);
        // The speaker id from SpeakerFragment is forwarded unchanged as the request's term id.
        retroCallSpeakerSub(getArguments().getString("SpeakerId"));
        backHeaderText = getArguments().getString("BackHeaderText");

        return view;
    }

    private void retroCallSpeakerSub(String id) {
        progressBar(true);
        JsonObject jsonObject = new JsonObject();
        // This endpoint takes the id under the key "term_id", whereas the playlist request uses
        // "speakerId".
        jsonObject.addProperty("term_id", id);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().speakerSubList(jsonObject).
                enqueue(new RestCallback<BeanSpeakerSub>(mainActivity) {
                    @Override
                    public void onSuccess(Response<BeanSpeakerSub> response) {
                        // Success means a status equal to "OK" ignoring case; otherwise the server
                        // message is shown and no adapter is attached.
                        if (response.body().getStatus().equalsIgnoreCase("OK")) {
                            speakerSubLists = response.body().getSpeakerLists();
                            speakerSubList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
                            speakerSubList.setAdapter(new AdapterSpeakerSubList());
                        } else {
                            Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on both status outcomes, so the progress bar is hidden whenever
                        // a reply arrives.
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
     * Sets this screen's header with false while it is shown, also when the app comes back after
     * onPause put the previous one (true and BackHeaderText).
     */
    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, it also puts this screen's own title back after a
        // child playlist screen's onPause has set the header to its BackHeaderText.
        setHeader(false, getArguments().getString("HeaderText"), v -> mainActivity.onBackPressed());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the top-level speakers header with true and a no-op action, matching what
        // SpeakerFragment sets in onCreateView.
        setHeader(true, backHeaderText, v -> {
        });
    }

    private class AdapterSpeakerSubList extends RecyclerView.Adapter<AdapterSpeakerSubList.SpeakerSubListViewHolder> {

        @NonNull
        @Override
        public SpeakerSubListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_sub_list, parent, false);
            return new SpeakerSubListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeakerSubListViewHolder holder, int position) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_logo_sadvidhya)
                    .error(R.mipmap.img_logo_sadvidhya)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();

            // Entry images load without a circle crop, using only the shared placeholder, error
            // and cache options.
            Glide.with(mainActivity)
                    .load(speakerSubLists.get(position).getSpeakerImage())
                    .apply(options)
                    .into(holder.imgVideo);

            holder.textVideoName.setText(speakerSubLists.get(position).getSpeakerName());
            // The same count is written twice: this view gets the label form, so 7 shows as "7
            // Videos", and the next view gets the bare number, "7".
            holder.textVideoDateTime.setText(String.format("%s Videos",speakerSubLists.get(position).getVideoCount()));
            holder.textVideoCount.setText(String.format("%s",speakerSubLists.get(position).getVideoCount()));
            // Each row opens the playlist for its own entry's id and name, using the position
            // captured when the row was bound.
            holder.layout.setOnClickListener(view -> {
                SpeakerPlayListFragment speakerPlayListFragment = new SpeakerPlayListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SpeakerId", String.valueOf(speakerSubLists.get(position).getSpeakerId()));
                bundle.putString("HeaderText", speakerSubLists.get(position).getSpeakerName());
                // The back title is the speakers title rather than this screen's entry name, so
                // while the playlist is paused the header briefly shows that title until this
                // fragment's onResume sets its own.
                bundle.putString("BackHeaderText", getString(R.string.navigation_speakers));
                speakerPlayListFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(speakerPlayListFragment);
            });
        }

        @Override
        public int getItemCount() {
            return speakerSubLists.size();
        }

        class SpeakerSubListViewHolder extends RecyclerView.ViewHolder {

            private ConstraintLayout layout;
            private ImageView imgVideo;
            private TextView textVideoName, textVideoDateTime, textVideoCount;

            /**
             * Finds the row's layout, image and three text views once per holder, so binding only
             * sets their content.
             */
            SpeakerSubListViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                imgVideo = itemView.findViewById(R.id.imgVideo);
                textVideoName = itemView.findViewById(R.id.textVideoName);
                textVideoDateTime = itemView.findViewById(R.id.textVideoDateTime);
                textVideoCount = itemView.findViewById(R.id.textVideoCount);
            }
        }
    }

}
