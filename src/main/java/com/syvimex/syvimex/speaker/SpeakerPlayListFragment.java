/*
 * Lists the videos of one speaker as a vertical list and lets the user play a video or open a
 * bottom sheet of actions for it. The fragment needs its arguments set before it is shown, because
 * onCreateView and onResume read SpeakerId, HeaderText and BackHeaderText from them with no null
 * check. onCreateView starts a request with the speaker id in a JSON body; the success callback
 * fills speakerPlayLists and attaches the adapter. onResume and onPause swap the shared header
 * between this screen's title and the parent's title. A tapped row opens Activity_YouTube with the
 * video id, and the more icon opens BottomSheetFragment with that video's details.
 */
package com.syvimex.syvimex.speaker;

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
import com.syvimex.syvimex.bean.BeanSpeakerPlayList;
import com.syvimex.syvimex.home.BottomSheetFragment;
import com.syvimex.syvimex.more.OnReceivedData;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SpeakerPlayListFragment extends BaseFragment {

    /**
     * Replaced by the response list on success; the adapter reads this field at every bind.
     */
    private List<BeanSpeakerPlayList.SpeakerPlayList> speakerPlayLists = new ArrayList<>();
    private RecyclerView speakerPlayList;
    /**
     * Read once from the arguments and used later in onPause to give the header back to the screen
     * that opened this one.
     */
    private String backHeaderText;
    /**
     * The same listener instance goes to every bottom sheet opened from this list; its body is
     * empty, so the boolean it receives has no effect here.
     */
    private OnReceivedData onReceivedData = new OnReceivedData() {
        @Override
        public void onDataReceived(Boolean aBoolean) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);

        speakerPlayList = view.findViewById(R.id.recycleView);
        // The request is sent before BackHeaderText is read, but the reply comes back
        // asynchronously, so both values are ready before any callback or pause uses them.
        retroCallSpeakerPlayList(getArguments().getString("SpeakerId"));
        backHeaderText = getArguments().getString("BackHeaderText");

        return view;
    }

    private void retroCallSpeakerPlayList(String id) {
        progressBar(true);
        JsonObject jsonObject = new JsonObject();
        // The speaker id goes in a JSON object under the key "speakerId"; SpeakerSubFragment sends
        // its id under "term_id" instead.
        jsonObject.addProperty("speakerId", id);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().speakerPlayList(jsonObject).
                enqueue(new RestCallback<BeanSpeakerPlayList>(mainActivity) {
                    @Override
                    public void onSuccess(Response<BeanSpeakerPlayList> response) {
                        // This endpoint reports success with the status "1", unlike the "OK"
                        // checked by the other speaker screens; any other value shows the server
                        // message and leaves the list without an adapter.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            speakerPlayLists = response.body().getSpeakerPlayLists();
                            // Rows are stacked vertically from top to bottom, not in reverse.
                            speakerPlayList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
                            speakerPlayList.setAdapter(new AdapterSpeakerPlayList());
                        } else {
                            Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        progressBar(false);
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                        // The progress bar is hidden on failure too, so a network error does not
                        // leave it spinning.
                        progressBar(false);
                    }
                });
    }

    /**
     * Sets this screen's header with false while it is shown, also when the app comes back after
     * onPause put the previous one.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The header's action calls mainActivity.onBackPressed, so tapping it leaves this screen
        // the same way the system back button does.
        setHeader(false, getArguments().getString("HeaderText"), v -> mainActivity.onBackPressed());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes true, the parent's title and a no-op listener, restoring the header state that
        // SpeakerFragment sets for itself.
        setHeader(true, backHeaderText, v -> {
        });
    }

    /**
     * Binds each video row from speakerPlayLists by position.
     */
    private class AdapterSpeakerPlayList extends RecyclerView.Adapter<AdapterSpeakerPlayList.SpeakerPlayListViewHolder> {

        @NonNull
        @Override
        public SpeakerPlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);
            return new SpeakerPlayListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeakerPlayListViewHolder holder, int position) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_logo_sadvidhya)
                    .error(R.mipmap.img_logo_sadvidhya)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();

            // Thumbnails use the shared options only, with no circle crop, unlike speaker photos.
            Glide.with(mainActivity)
                    .load(speakerPlayLists.get(position).getVideoImage())
                    .apply(options)
                    .into(holder.imgVideo);

            holder.textVideoName.setText(speakerPlayLists.get(position).getVideoName());
            // Converts the server time from the pattern yyyy-MM-dd HH:mm:ss to the pattern dd MMM
            // yy | HH:mm; the input string must match the first pattern for the conversion to
            // apply.
            holder.textVideoDateTime.setText(Utils.changeDateFormat(speakerPlayLists.get(position).getVideoDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yy | HH:mm"));

            // Passes the video's id, name, image, URL, date and time along with onReceivedData
            // into the sheet, then shows it through the activity's fragment manager instead of
            // this fragment's child manager.
            holder.imageMore.setOnClickListener(view -> {
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                bottomSheetFragment.setArguments(speakerPlayLists.get(position).getVideoID(),
                        speakerPlayLists.get(position).getVideoName(),
                        speakerPlayLists.get(position).getVideoImage(),
                        speakerPlayLists.get(position).getVideoURL(),
                        speakerPlayLists.get(position).getVideoDate(),
                        speakerPlayLists.get(position).getVideoTime(),
                        onReceivedData);
                bottomSheetFragment.show(mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
            });
            // Tapping anywhere on the row opens Activity_YouTube, which gets the video id under
            // the extra key "post_id".
            holder.layout.setOnClickListener(view -> {
                Intent intent = new Intent(mainActivity, Activity_YouTube.class);
                intent.putExtra("post_id", speakerPlayLists.get(position).getVideoID());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return speakerPlayLists.size();
        }

        class SpeakerPlayListViewHolder extends RecyclerView.ViewHolder {

            private ConstraintLayout layout;
            private ImageView imgVideo, imageMore;
            private TextView textVideoName, textVideoDateTime;

            /**
             * The layout view is found here only as a click target for playing the video; the more
             * icon gets its own listener.
             */
            SpeakerPlayListViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                imgVideo = itemView.findViewById(R.id.imgVideo);
                imageMore = itemView.findViewById(R.id.imageMore);
                textVideoName = itemView.findViewById(R.id.textVideoName);
                textVideoDateTime = itemView.findViewById(R.id.textVideoDateTime);
            }
        }
    }

}
