/*
 * Shows a two-column grid of speakers loaded from the server and opens the next screen for
 * whichever speaker row is tapped. onCreateView sets the header and starts the request. The
 * success callback replaces speakerList and only then attaches AdapterSpeakers, which reads that
 * field on every bind. Taps on a row go to moveToSpeakerPlayList, which picks the next fragment
 * from the speaker's getVideoList value. It passes SpeakerId, HeaderText and BackHeaderText in a
 * Bundle and pushes the fragment through mainActivity.addBackStackFragment.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanSpeaker;
import com.syvimex.syvimex.retro.RestCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SpeakerFragment extends BaseFragment {

    /**
     * Holds the response list once a request succeeds; the adapter reads this field itself at bind
     * time, so it must not be reassigned while the adapter is attached without notifying it.
     */
    private List<BeanSpeaker.SpeakerList> speakerList = new ArrayList<>();
    private RecyclerView speakersList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker, container, false);
        // The click listener is a no-op, so the header's action does nothing on this top-level
        // screen; child screens put this same state back in their onPause using the BackHeaderText
        // passed to them.
        setHeader(true, getString(R.string.navigation_speakers), v -> {
        });
        speakersList = view.findViewById(R.id.speakersList);
        // Runs each time the view is created, so every new view fetches the list again.
        retroCallSpeakerList();
        return view;
    }

    private void retroCallSpeakerList() {
        // Both callback paths hide the progress bar again, so it never stays on after a reply or a
        // failure.
        progressBar(true);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().speakerList().
                enqueue(new RestCallback<BeanSpeaker>(mainActivity) {
                    @Override
                    public void onSuccess(Response<BeanSpeaker> response) {
                        // Success here means a status equal to "OK" in any letter case; any other
                        // status shows the server's message and leaves the grid without an
                        // adapter, so it stays empty.
                        if (response.body().getStatus().equalsIgnoreCase("OK")) {
                            speakerList = response.body().getSpeakerLists();
                            // The layout manager and adapter are attached only after the data
                            // arrives, so no adapter exists while the request is pending.
                            speakersList.setLayoutManager(new GridLayoutManager(mainActivity, 2));
                            speakersList.setAdapter(new AdapterSpeakers());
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
     * Chooses the next screen: type 0 opens SpeakerSubFragment and type 1 opens
     * SpeakerPlayListFragment, and any other value does nothing. For example, a speaker with id 12
     * and type 1 opens the playlist screen with SpeakerId "12".
     */
    private void moveToSpeakerPlayList(Integer type, Integer id, String headerText) {
        if (type == 0) {
            SpeakerSubFragment speakerSubFragment = new SpeakerSubFragment();
            Bundle bundle = new Bundle();
            // The id travels as a String because both child fragments read it with getString and
            // send it on in their request body.
            bundle.putString("SpeakerId", String.valueOf(id));
            bundle.putString("HeaderText", headerText);
            // The child fragment sets this title back in its onPause, restoring this screen's
            // header text.
            bundle.putString("BackHeaderText", getString(R.string.navigation_speakers));
            speakerSubFragment.setArguments(bundle);
            mainActivity.addBackStackFragment(speakerSubFragment);
        } else if (type == 1) {
            SpeakerPlayListFragment speakerPlayListFragment = new SpeakerPlayListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SpeakerId", String.valueOf(id));
            bundle.putString("HeaderText", headerText);
            bundle.putString("BackHeaderText", getString(R.string.navigation_speakers));
            speakerPlayListFragment.setArguments(bundle);
            mainActivity.addBackStackFragment(speakerPlayListFragment);
        }
    }

    /**
     * Binds each row from the outer speakerList by position; the item count follows that list's
     * size.
     */
    private class AdapterSpeakers extends RecyclerView.Adapter<AdapterSpeakers.SpeakersViewHolder> {

        @NonNull
        @Override
        public SpeakersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speakers, parent, false);
            return new SpeakersViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeakersViewHolder holder, int position) {
            // The logo is the placeholder while an image loads and also the fallback if loading
            // fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_logo_sadvidhya)
                    .error(R.mipmap.img_logo_sadvidhya)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();

            // The extra circleCropTransform is applied on top of the shared options, so speaker
            // photos show as circles; the other two screens load their images without it.
            Glide.with(mainActivity)
                    .load(speakerList.get(position).getSpeakerImage())
                    .apply(options)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.imgSpeakerImage);

            holder.textSpeakerName.setText(speakerList.get(position).getSpeakerName());
            // Prefixes the count with a space and the word Videos, so a count of 5 shows as "5
            // Videos".
            holder.textSpeakerVideoCount.setText(String.format("%s Videos", speakerList.get(position).getVideoCount()));

            // The image, name and count all lead to the same navigation, and each lambda uses the
            // position captured when the row was bound.
            holder.imgSpeakerImage.setOnClickListener(view -> {
                moveToSpeakerPlayList(speakerList.get(position).getVideoList(), speakerList.get(position).getSpeakerId(), speakerList.get(position).getSpeakerName());
            });

            holder.textSpeakerName.setOnClickListener(view -> {
                moveToSpeakerPlayList(speakerList.get(position).getVideoList(), speakerList.get(position).getSpeakerId(), speakerList.get(position).getSpeakerName());
            });

            holder.textSpeakerVideoCount.setOnClickListener(view -> {
                moveToSpeakerPlayList(speakerList.get(position).getVideoList(), speakerList.get(position).getSpeakerId(), speakerList.get(position).getSpeakerName());
            });
        }

        @Override
        public int getItemCount() {
            return speakerList.size();
        }

        class SpeakersViewHolder extends RecyclerView.ViewHolder {

            private ImageView imgSpeakerImage;
            private TextView textSpeakerName, textSpeakerVideoCount;

            /**
             * Looks up the row's three views once, so binding does not have to search the layout
             * again.
             */
            SpeakersViewHolder(@NonNull View itemView) {
                super(itemView);
                imgSpeakerImage = itemView.findViewById(R.id.imgSpeakerImage);
                textSpeakerName = itemView.findViewById(R.id.textSpeakerName);
                textSpeakerVideoCount = itemView.findViewById(R.id.textSpeakerVideoCount);
            }
        }
    }
}
