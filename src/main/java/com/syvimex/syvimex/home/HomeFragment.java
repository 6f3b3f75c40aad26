/*
 * Builds the home screen: it wires the header and four "view all" links, requests the home
 * payload, and registers the device's push token with the server. The home reply fills shared
 * fields (the two term ids and sliderLists) and builds adapters for a slider pager and four
 * horizontal lists. Click handlers read those fields at tap time, so they see the defaults until
 * the reply arrives. Video taps open the player activity, live slides open the live activity, and
 * speaker taps push a speaker fragment. Slider page changes redraw the dot row through
 * addBottomDots.
 */
package com.syvimex.syvimex.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanHomeMain;
import com.syvimex.syvimex.bean.BeanStatus;
import com.syvimex.syvimex.home.adapter.AdapterPopularList;
import com.syvimex.syvimex.home.adapter.AdapterSliderList;
import com.syvimex.syvimex.home.adapter.AdapterSpeakersList;
import com.syvimex.syvimex.live.LiveActivity;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.speaker.SpeakerFragment;
import com.syvimex.syvimex.speaker.SpeakerPlayListFragment;
import com.syvimex.syvimex.speaker.SpeakerSubFragment;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    /**
     * Default shared preferences, read when the push token is registered to get the login flag and
     * the user id.
     */
    private SharedPreferences sh;
    private RecyclerView popularVideosList, speakersList, religiousList, educationList;
    private TextView textPopularVideosViewAll, textSpeakersViewAll, textReligiousViewAll, textEducationViewAll;
    /**
     * Term ids for the religious and education lists. They stay 0 until a successful home reply,
     * so an early "view all" tap passes the same 0 that the popular link uses.
     */
    private Integer mReligiousTermId = 0, mEducationTermId = 0;
    private ViewPager viewPagerSlider;
    /**
     * Replaced by the reply's list; the slider click handler indexes into it, and addBottomDots
     * sizes the dot row from it.
     */
    private List<BeanHomeMain.SliderList> sliderLists = new ArrayList<>();
    private AdapterSliderList adapterSliderList;
    private AdapterPopularList adapterPopularList, adapterReligiousList, adapterEducationList;
    private AdapterSpeakersList adapterSpeakersList;
    private LinearLayout dotsLayout;
    /**
     * One bullet view per slide, rebuilt on each page change.
     */
    private TextView[] dots;
    /**
     * Holds the page last selected in the slider.
     */
    private int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    private Timer timer;
    private Handler handler;
    private Runnable Update;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Titles the header with the home label; its click handler does nothing.
        setHeader(true, getString(R.string.navigation_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sh = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        viewPagerSlider = rootView.findViewById(R.id.viewPagerSlider);
        // Registered before the pager has an adapter; each page selection redraws the dots.
        viewPagerSlider.addOnPageChangeListener(changeListener);
        dotsLayout = rootView.findViewById(R.id.layoutDots);
        popularVideosList = rootView.findViewById(R.id.popularVideosList);
        speakersList = rootView.findViewById(R.id.speakersList);
        religiousList = rootView.findViewById(R.id.religiousList);
        educationList = rootView.findViewById(R.id.educationList);
        textPopularVideosViewAll = rootView.findViewById(R.id.textPopularVideosViewAll);
        textSpeakersViewAll = rootView.findViewById(R.id.textSpeakersViewAll);
        textReligiousViewAll = rootView.findViewById(R.id.textReligiousViewAll);
        textEducationViewAll = rootView.findViewById(R.id.textEducationViewAll);
        // Fires the home request; the views found above must be assigned first, because the reply
        // fills them.
        retroCallHomeMain();
        textPopularVideosViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListFragment listFragment = new VideoListFragment();
                Bundle bundle = new Bundle();
                // Popular videos are listed with term id 0, while the religious and education
                // links pass the ids from the reply.
                bundle.putString("TermId", String.valueOf(0));
                bundle.putString("HeaderText", "Popular Videos");
                listFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(listFragment);
            }
        });
        textSpeakersViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full speaker list with no arguments.
                mainActivity.addBackStackFragment(new SpeakerFragment());
            }
        });
        textReligiousViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListFragment listFragment = new VideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TermId", String.valueOf(mReligiousTermId));
                bundle.putString("HeaderText", "Religious");
                listFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(listFragment);
            }
        });
        textEducationViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListFragment listFragment = new VideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TermId", String.valueOf(mEducationTermId));
                bundle.putString("HeaderText", "Education");
                listFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(listFragment);
            }
        });
        // Firebase is initialized with the activity before the instance id is fetched. A failed
        // fetch is logged and sends no registration.
        FirebaseApp.initializeApp(mainActivity);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.e("failed", "getInstanceId failed", task.getException());
                    return;
                }
                // Only the arrival of the token is logged, not its value.
                String token = task.getResult().getToken();
                Log.e("message", "token received");
                retroCallNotification(token);
            }
        });
        return rootView;
    }


    private void retroCallHomeMain() {
        // Each branch of both callbacks hides the progress bar again.
        progressBar(true);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().homeMain().enqueue(new RestCallback<BeanHomeMain>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanHomeMain> response) {
                // Status "1" is success; any other status shows the server message and leaves the
                // slider and lists without adapters.
                if (response.body().getStatus().equals("1")) {
                    mReligiousTermId = response.body().getReligious_term_id();
                    mEducationTermId = response.body().getEducation_term_id();
                    sliderLists = response.body().getSliderLists();
                    // The slider callback gets the tapped position. Type "1" opens the live
                    // activity with the slide's URL, and any other type opens the player with the
                    // slide's id as post_id.
                    adapterSliderList = new AdapterSliderList(mainActivity,sliderLists, new AdapterSliderList.LiveClick() {
                        @Override
                        public void onClick(Integer item) {
                            if (sliderLists.get(item).getType().equals("1")) {
                                Intent liveActivity = new Intent(mainActivity, LiveActivity.class);
                                liveActivity.putExtra("liveVideoUrl", sliderLists.get(item).getSliderURL());
                                startActivity(liveActivity);
                            }
                            else {
                                Intent playerActivity = new Intent(mainActivity, Activity_YouTube.class);
                                playerActivity.putExtra("post_id", sliderLists.get(item).getSliderId());
                                startActivity(playerActivity);
                            }
                        }
                    });
                    // The popular, religious and education lists share one adapter class and one
                    // click handler; only the speakers list differs.
                    adapterPopularList = new AdapterPopularList(mainActivity, response.body().getPopularLists(), onItemClick);
                    adapterSpeakersList = new AdapterSpeakersList(mainActivity, response.body().getSpeakerLists(), setOnClick);
                    adapterReligiousList = new AdapterPopularList(mainActivity, response.body().getReligiousLists(), onItemClick);
                    adapterEducationList = new AdapterPopularList(mainActivity, response.body().getEducationLists(), onItemClick);
                    // All four lists scroll horizontally in normal, non-reversed order.
                    popularVideosList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
                    speakersList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
                    religiousList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
                    educationList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
                    viewPagerSlider.setAdapter(adapterSliderList);
                    popularVideosList.setAdapter(adapterPopularList);
                    speakersList.setAdapter(adapterSpeakersList);
                    religiousList.setAdapter(adapterReligiousList);
                    educationList.setAdapter(adapterEducationList);
                    // Draws the dots for the first slide once the slider has data.
                    addBottomDots(0);
                } else Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }

            @Override
            public void onFailure() {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }

    private AdapterSpeakersList.SetOnClick setOnClick = new AdapterSpeakersList.SetOnClick() {

        @Override
        public void onClick(Integer speakerID, String headerText, Integer speakerType) {
            // A speaker type other than 0 or 1 opens nothing.
            if (speakerType == 0) {
                SpeakerSubFragment subFragment = new SpeakerSubFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SpeakerId", String.valueOf(speakerID));
                bundle.putString("HeaderText", headerText);
                // Type 0 opens the sub-list and type 1 the playlist, both with "Home" as the back
                // header.
                bundle.putString("BackHeaderText", getString(R.string.navigation_home));
                subFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(subFragment);
            } else if (speakerType == 1) {
                SpeakerPlayListFragment playListFragment = new SpeakerPlayListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SpeakerId", String.valueOf(speakerID));
                bundle.putString("HeaderText", headerText);
                bundle.putString("BackHeaderText", getString(R.string.navigation_home));
                playListFragment.setArguments(bundle);
                mainActivity.addBackStackFragment(playListFragment);
            }
        }
    };

    /**
     * Shared by the three video lists: the tapped post id goes under post_id, the same key the
     * slider uses for slides that are not live.
     */
    private AdapterPopularList.OnItemClick onItemClick = new AdapterPopularList.OnItemClick() {
        @Override
        public void onClick(Integer postID) {
            Intent playerActivity = new Intent(mainActivity, Activity_YouTube.class);
            playerActivity.putExtra("post_id", postID);
            startActivity(playerActivity);
        }
    };

    /**
     * Rebuilds the dot row from scratch: one grey bullet per slide, then recolours the selected
     * one with the accent colour. For example, with three slides and page 2 selected, three
     * bullets are added and the third is highlighted.
     */
    private void addBottomDots(int currentPageNo) {
        dots = new TextView[sliderLists.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(mainActivity);
            // Each dot is an HTML bullet entity rendered as text at size 35.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(mainActivity, R.color.edit_text_hint));
            dotsLayout.addView(dots[i]);
        }
        // Guards an empty slider list, where there is no dot to highlight and indexing would fail.
        if (dots.length > 0) {
            dots[currentPageNo].setTextColor(ContextCompat.getColor(mainActivity, R.color.colorAccent));
        }
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the page and redraws the whole dot row for it.
            currentPage = position;
            addBottomDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // Registers the push token with the server, tied to the user when logged in
    private void retroCallNotification(String fcmId) {
        JsonObject jsonObject = new JsonObject();
        // A logged-out user, or a logged-in one with no stored id, sends an empty userid.
        jsonObject.addProperty("userid", sh.getBoolean("isLogin", false) ? sh.getString("UserID", "") : "");
        jsonObject.addProperty("register_id", fcmId);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().notification(jsonObject).enqueue(new RestCallback<BeanStatus>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanStatus> response) {

            }

            @Override
            public void onFailure() {

            }
        });
    }
}
