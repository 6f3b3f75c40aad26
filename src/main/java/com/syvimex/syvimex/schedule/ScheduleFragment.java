/*
 * Shows a two-tab screen: a horizontal strip of dates with the time slots of the selected date,
 * and a two-column grid of networks. onCreateView wires the tabs and attaches the slot adapter,
 * then starts the schedule request. The schedule reply fills scheduleLists and attaches the date
 * strip. Binding the selected date row copies that date's slots into dateScheduleLists and
 * refreshes the slot list. The network request runs only after the schedule request ends, whether
 * it succeeded or failed, and fills networkLists for the grid.
 */
package com.syvimex.syvimex.schedule;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.application.MyApplication;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanNetwork;
import com.syvimex.syvimex.bean.BeanSchedule;
import com.syvimex.syvimex.retro.RestCallback;
import com.syvimex.syvimex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ScheduleFragment extends BaseFragment {

    private TextView textHeaderSchedule, textHeaderNetwork, textDate;
    private RecyclerView recycleViewDate, recycleViewSchedule, recycleViewNetwork;
    /**
     * One entry per date from the schedule reply, read by AdapterSchedule for the date strip.
     * Replaced only when a reply with status 1 arrives.
     */
    private List<BeanSchedule.ScheduleList> scheduleLists = new ArrayList<>();
    private AdapterScheduleDate adapterScheduleDate;
    /**
     * Slots of the currently selected date only. AdapterScheduleDate reads this list, and
     * setScheduleAdapter refills it whenever a date row is bound as selected.
     */
    private List<BeanSchedule.DateScheduleList> dateScheduleLists = new ArrayList<>();
    /**
     * Filled from the network reply and read by AdapterNetwork for the grid.
     */
    private List<BeanNetwork.NetworkList> networkLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        // Hides the activity's app bar while this screen is built. The layout's own headers act as
        // tabs instead.
        mainActivity.findViewById(R.id.appBarLayout).setVisibility(View.GONE);

        textHeaderSchedule = view.findViewById(R.id.textHeaderSchedule);
        textHeaderNetwork = view.findViewById(R.id.textHeaderNetwork);
        textDate = view.findViewById(R.id.textDate);
        recycleViewDate = view.findViewById(R.id.recycleViewDate);
        recycleViewSchedule = view.findViewById(R.id.recycleViewSchedule);
        recycleViewNetwork = view.findViewById(R.id.recycleViewNetwork);

        // Schedule tab: highlights its header, dims the other, and shows the date strip and slot
        // list while hiding the network grid. The Network tab listener below does the exact
        // opposite, so the two together keep only one tab's content visible.
        textHeaderSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textHeaderSchedule.setTextColor(Color.WHITE);
                textHeaderNetwork.setTextColor(Color.parseColor("#726c6c"));
                recycleViewDate.setVisibility(View.VISIBLE);
                recycleViewSchedule.setVisibility(View.VISIBLE);
                recycleViewNetwork.setVisibility(View.GONE);
            }
        });

        textHeaderNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textHeaderSchedule.setTextColor(Color.parseColor("#726c6c"));
                textHeaderNetwork.setTextColor(Color.WHITE);
                recycleViewDate.setVisibility(View.GONE);
                recycleViewSchedule.setVisibility(View.GONE);
                recycleViewNetwork.setVisibility(View.VISIBLE);
            }
        });

        // The slot adapter is attached here, before any data arrives, so setScheduleAdapter can
        // call notifyDataSetChanged on it once a date is selected. The date strip gets its adapter
        // only in the schedule reply.
        recycleViewSchedule.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        adapterScheduleDate = new AdapterScheduleDate();
        recycleViewSchedule.setAdapter(adapterScheduleDate);

        // Starts the chain: schedule request first, then the network request from inside its
        // callbacks.
        retroCallScheduleList();

        return view;
    }

    // <--------- Start RecyclerView Schedule Date --------->
    private class AdapterScheduleDate extends RecyclerView.Adapter<AdapterScheduleDate.ScheduleDateViewHolder> {

        @NonNull
        @Override
        public ScheduleDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule,
                    parent, false);
            return new ScheduleDateViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull AdapterScheduleDate.ScheduleDateViewHolder holder, int position) {
            // The slot style is picked from text inside getTime, tested in this order. A value
            // containing both "disable" and "active" gets the disabled style, and "inactive"
            // contains "active", so it gets the active style.
            if (dateScheduleLists.get(position).getTime().contains("disable")) {
                holder.textScheduleName.setTextColor(Color.parseColor("#726c6c"));
                holder.textScheduleName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            } else if (dateScheduleLists.get(position).getTime().contains("active")) {
                holder.textScheduleName.setTextColor(Color.WHITE);
                holder.textScheduleName.setBackground(getResources().getDrawable(R.drawable.button_bg));
            } else if (dateScheduleLists.get(position).getTime().contains("available")) {
                holder.textScheduleName.setTextColor(Color.WHITE);
                holder.textScheduleName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            }
            // Row text is the slot time, two spaces, then the name. For example, "10:00" and
            // "Talk" display as "10:00  Talk".
            holder.textScheduleName.setText(dateScheduleLists.get(position).getScheduleTime() + "  " +
                    dateScheduleLists.get(position).getScheduleName());
        }

        @Override
        public int getItemCount() {
            return dateScheduleLists.size();
        }

        class ScheduleDateViewHolder extends RecyclerView.ViewHolder {
            private TextView textScheduleName;
            public ScheduleDateViewHolder(@NonNull View itemView) {
                super(itemView);
                textScheduleName = itemView.findViewById(R.id.textScheduleName);
            }
        }

    }
    // <--------- End RecyclerView Schedule Date --------->

    // <--------- Start RecyclerView Schedule --------->
    private class AdapterSchedule extends RecyclerView.Adapter<AdapterSchedule.ScheduleViewHolder> {

        /**
         * Index of the highlighted date. Starting at 0 makes the first date selected on the first
         * bind, which is what loads its slots into the slot list.
         */
        private Integer lastSelected = 0;

        @NonNull
        @Override
        public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_date,
                    parent, false);
            return new ScheduleViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull AdapterSchedule.ScheduleViewHolder holder, int position) {
            // Each row shows the date twice, reformatted from the yyyy-MM-dd pattern: once as a
            // two-digit day number and once as a short weekday name.
            holder.textDate.setText(Utils.changeDateFormat(scheduleLists.get(position).getScheduleDate(),
                    "yyyy-MM-dd", "dd"));
            holder.textDateName.setText(Utils.changeDateFormat(scheduleLists.get(position).getScheduleDate(),
                    "yyyy-MM-dd", "EEE"));
            // The selected row gets the highlight color and its marker view. Binding it also
            // pushes that date's slots to the slot list, so the slots change whenever the selected
            // row is rebound.
            if (lastSelected == position) {
                holder.textDate.setTextColor(Color.parseColor("#ffde8a"));
                holder.textDateName.setTextColor(Color.parseColor("#ffde8a"));
                holder.view.setVisibility(View.VISIBLE);

                // for set schedule adapter
                setScheduleAdapter(scheduleLists.get(position).getDateScheduleLists());
            } else {
                holder.textDate.setTextColor(Color.parseColor("#726c6c"));
                holder.textDateName.setTextColor(Color.parseColor("#726c6c"));
                holder.view.setVisibility(View.GONE);
            }

            // Tapping either the day number or the weekday stores this row as selected. It then
            // rebinds every row, so the old highlight clears and the new date's slots load.
            holder.textDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelected = position;
                    notifyDataSetChanged();
                }
            });

            holder.textDateName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelected = position;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Sized by the whole schedule reply, one row per date.
            return scheduleLists.size();
        }

        class ScheduleViewHolder extends RecyclerView.ViewHolder {
            private TextView textDate, textDateName;
            private View view;
            public ScheduleViewHolder(@NonNull View itemView) {
                super(itemView);
                textDate = itemView.findViewById(R.id.textDate);
                textDateName = itemView.findViewById(R.id.textDateName);
                view = itemView.findViewById(R.id.view);
            }
        }

    }
    // <--------- End RecyclerView Schedule --------->

    // <--------- Start RecyclerView Network list --------->
    private class AdapterNetwork extends RecyclerView.Adapter<AdapterNetwork.NetworkViewHolder> {

        @NonNull
        @Override
        public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_network,
                    parent, false);
            return new NetworkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterNetwork.NetworkViewHolder holder,
                                     @SuppressLint("RecyclerView") int position) {
            // Count and name come from the same entry. The icon is loaded by Glide from the
            // entry's image value into this row's ImageView.
            holder.textNetworkCount.setText(networkLists.get(position).getNetworkCount());
            holder.textNetworkName.setText(networkLists.get(position).getNetworkName());
            Glide.with(mainActivity).load(networkLists.get(position).getNetworkImage()).into(holder.imgNetworkIcon);
        }

        @Override
        public int getItemCount() {
            return networkLists.size();
        }

        class NetworkViewHolder extends RecyclerView.ViewHolder {
            private TextView textNetworkCount, textNetworkName;
            private ImageView imgNetworkIcon;
            NetworkViewHolder(@NonNull View itemView) {
                super(itemView);
                textNetworkCount = itemView.findViewById(R.id.textNetworkCount);
                textNetworkName = itemView.findViewById(R.id.textNetworkName);
                imgNetworkIcon = itemView.findViewById(R.id.imgNetworkIcon);
            }
        }

    }
    // <--------- End RecyclerView Network list --------->

    // <--------- Start Api Call Schedule List --------->
    private void retroCallScheduleList() {
        // The spinner is turned on here and turned off in both the success and failure paths
        // below.
        progressBar(true);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().scheduleList().enqueue(new RestCallback<BeanSchedule>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanSchedule> response) {
                // Only a status of "1", compared ignoring case, counts as success. Any other
                // status shows the server's message instead.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    // The reply replaces what the list held, also when the view is created again.
                    scheduleLists.clear();
                    scheduleLists.addAll(response.body().getScheduleLists());

                    // The header shows the first entry's date, labeled as today and reformatted as
                    // weekday, day and month. It is left unchanged when the reply holds no dates.
                    if (scheduleLists.size() > 0) {
                        textDate.setText("Today" + ": " + Utils.changeDateFormat(scheduleLists.get(0).getScheduleDate(),
                                "yyyy-MM-dd", "EEE, dd MMM"));
                    }

                    // A new AdapterSchedule is attached on each successful reply, so lastSelected
                    // starts again at 0 and the first date's slots load when it binds.
                    recycleViewDate.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
                    recycleViewDate.setAdapter(new AdapterSchedule());

                } else {
                    // On a failed status the lists keep their previous contents and no adapter is
                    // attached to the date strip.
                    Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The network request is started only after the schedule request finishes, in this
                // branch and in onFailure, so the two requests never run at the same time.
                progressBar(false);

                // for call network api function
                retroCallNetworkList();
            }

            @Override
            public void onFailure() {
                // A transport or parse failure shows a generic error string, then still moves on
                // to the network request.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);

                // for call network api function
                retroCallNetworkList();
            }
        });
    }
    // <--------- End Api Call Schedule List --------->

    // <--------- Start Api Call Network List --------->
    private void retroCallNetworkList() {
        progressBar(true);
        ((MyApplication) mainActivity.getApplicationContext()).getApiInterface().networkList().enqueue(new RestCallback<BeanNetwork>(mainActivity) {
            @Override
            public void onSuccess(Response<BeanNetwork> response) {
                // Same status rule as the schedule reply: "1" clears and refills networkLists and
                // attaches a fresh two-column grid adapter, and anything else shows the server
                // message.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    networkLists.clear();
                    networkLists.addAll(response.body().getNetworkLists());

                    recycleViewNetwork.setLayoutManager(new GridLayoutManager(mainActivity, 2));
                    recycleViewNetwork.setAdapter(new AdapterNetwork());

                } else {
                    Toast.makeText(mainActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar(false);
            }

            @Override
            public void onFailure() {
                // On failure the grid keeps whatever it showed before and only the spinner is
                // cleared.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.api_error), Toast.LENGTH_SHORT).show();
                progressBar(false);
            }
        });
    }
    // <--------- End Api Call Network List --------->

    // for set schedule adapter
    private void setScheduleAdapter(List<BeanSchedule.DateScheduleList> dateSchedule) {
        // The slot list of one date, copied into the list that AdapterScheduleDate reads.
        dateScheduleLists.clear();
        dateScheduleLists.addAll(dateSchedule);
        // Only the slot adapter is refreshed. The date strip is not touched here, because this
        // runs from inside its own bind.
        adapterScheduleDate.notifyDataSetChanged();
    }

}
