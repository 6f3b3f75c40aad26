/*
 * Binds a list of popular videos to rows that show a thumbnail, name and reformatted date, and
 * reports taps to the caller. The constructor keeps the given list and the click callback;
 * onBindViewHolder reads the row at each position and loads its image with Glide, and a tap on the
 * row passes that row's video id to the callback, if one was given.
 */
package com.syvimex.syvimex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.bean.BeanHomeMain;
import com.syvimex.syvimex.utils.Utils;

import java.util.List;

public class AdapterPopularList extends RecyclerView.Adapter<AdapterPopularList.PopularViewHolder> {

    private List<BeanHomeMain.PopularList> popularLists;
    private Context context;
    private AdapterPopularList.OnItemClick onItemClick = null;

    /**
     * The list reference is kept as given, so rows the caller adds to it show only after the
     * caller notifies the adapter.
     */
    public AdapterPopularList(Context context, List<BeanHomeMain.PopularList> videoPostList, OnItemClick onItemClick) {
        this.context = context;
        this.popularLists = videoPostList;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public PopularViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_video, parent, false);
        return new PopularViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopularViewHolder holder, int position) {

        // Same logo for placeholder and error, full disk caching, and no animation or
        // transformation, matching the other home lists.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_logo_sadvidhya)
                .error(R.mipmap.img_logo_sadvidhya)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        Glide.with(context)
                .load(popularLists.get(position).getVideoImage())
                .apply(options)
                .into(holder.imgVideo);

        holder.textVideoName.setText(popularLists.get(position).getVideoName());
        // Dates arrive in the server pattern with seconds and are shown as day, short month,
        // two-digit year, a bar and the time.
        holder.textVideoDateTime.setText(Utils.changeDateFormat(popularLists.get(position).getVideoDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yy | HH:mm"));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes row taps do nothing.
                if (onItemClick != null) {
                    onItemClick.onClick(popularLists.get(position).getVideoID());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return popularLists.size();
    }

    /**
     * Callers receive the tapped row's video id, not its position.
     */
    public interface OnItemClick {
        void onClick(Integer videoId);
    }

    class PopularViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layout;
        private ImageView imgVideo;
        private TextView textVideoName, textVideoDateTime;

        PopularViewHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            imgVideo = view.findViewById(R.id.imgVideo);
            textVideoName = view.findViewById(R.id.textVideoName);
            textVideoDateTime = view.findViewById(R.id.textVideoDateTime);
        }
    }
}
