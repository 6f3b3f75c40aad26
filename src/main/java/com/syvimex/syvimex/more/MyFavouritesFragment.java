/*
 * Shows the favourite videos stored in the default Realm as a vertical list, where tapping a row
 * opens Activity_YouTube for that video and the more icon opens a BottomSheetFragment. The Realm
 * opened in onCreateView backs favouritesArrayList, which the adapter reads by position, and it is
 * closed in onDestroyView. The bottom sheet is handed the onReceivedData callback, and a true
 * value makes the fragment run the same query again and attach a new adapter.
 */
package com.syvimex.syvimex.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.base.BaseFragment;
import com.syvimex.syvimex.bean.BeanFavourites;
import com.syvimex.syvimex.home.BottomSheetFragment;
import com.syvimex.syvimex.utils.Utils;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MyFavouritesFragment extends BaseFragment {
    private RecyclerView favouritesList;
    /**
     * Starts as an empty list, so getItemCount returns 0 until onCreateView replaces it with the
     * Realm query result.
     */
    private List<BeanFavourites> favouritesArrayList = new ArrayList<>();
    private Realm realm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);

        favouritesList = view.findViewById(R.id.recycleView);
        setHeader(false, "My Favourites", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });


        // Kept in a field so onReceivedData can run the same query again on this instance, and
        // closed with the view.
        realm = Realm.getDefaultInstance();
        // The results are read through this Realm, so the Realm must stay open for as long as the
        // adapter reads rows.
        favouritesArrayList = realm.where(BeanFavourites.class).findAll();


        favouritesList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        favouritesList.setAdapter(new AdapterFavouritesList());
        // The view was inflated with attachToRoot false, so it has no parent and getRootView
        // returns the inflated layout itself.
        return view.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this close, favouritesArrayList and onReceivedData's query both depend on a closed
        // Realm, so neither should be used once the view is gone.
        realm.close();
    }

    private class AdapterFavouritesList extends RecyclerView.Adapter<AdapterFavouritesList.FavouritesListViewHolder> {
        @NonNull
        @Override
        public FavouritesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);
            return new FavouritesListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavouritesListViewHolder holder, final int position) {

            // The logo stands in both while the image loads and when loading fails, and the image
            // is drawn as loaded with no fade or resize transform.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_logo_sadvidhya)
                    .error(R.mipmap.img_logo_sadvidhya)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();

            Glide.with(mainActivity).load(favouritesArrayList.get(position).getVideoImage()).apply(options).into(holder.imgVideo);
            holder.textVideoName.setText(favouritesArrayList.get(position).getVideoName());
            // The stored date text is parsed with the first pattern and shown with the second; the
            // conversion itself is done by Utils.changeDateFormat.
            holder. textVideoDateTime.setText(Utils.changeDateFormat(favouritesArrayList.get(position).getVideoDate(),"yyyy-MM-dd HH:mm:ss","dd MMM yy | HH:mm"));

            // Each listener captures the position it was bound with and reads that row from
            // favouritesArrayList when tapped.
            holder.imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetFragment bottomSheetDialog = new BottomSheetFragment();
                    // Passes the row's fields one by one, plus onReceivedData so the sheet can
                    // report back and trigger a reload of this list.
                    bottomSheetDialog.setArguments(favouritesArrayList.get(position).getVideoID(), favouritesArrayList.get(position).getVideoName(), favouritesArrayList.get(position).getVideoImage(), favouritesArrayList.get(position).getVideoURL(), favouritesArrayList.get(position).getVideoDate(), favouritesArrayList.get(position).getVideoTime(), onReceivedData);
                    bottomSheetDialog.show(mainActivity.getSupportFragmentManager(), bottomSheetDialog.getTag());
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, Activity_YouTube.class);
                    // The video ID travels under the "post_id" key, which Activity_YouTube must
                    // read with the same key.
                    intent.putExtra("post_id", favouritesArrayList.get(position).getVideoID());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return favouritesArrayList.size();
        }

        class FavouritesListViewHolder extends RecyclerView.ViewHolder {
            private TextView textVideoName, textVideoDateTime;
            private ImageView imgVideo, imageMore;
            private ConstraintLayout layout;

            FavouritesListViewHolder(@NonNull View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                imgVideo = view.findViewById(R.id.imgVideo);
                imageMore = view.findViewById(R.id.imageMore);
                textVideoName = view.findViewById(R.id.textVideoName);
                textVideoDateTime = view.findViewById(R.id.textVideoDateTime);
            }
        }
    }

    /**
     * On true, the query runs again and a fresh layout manager and adapter are set so the list
     * redraws from the new results; on false nothing changes, and a null argument throws
     * NullPointerException when it is unboxed.
     */
    private OnReceivedData onReceivedData = new OnReceivedData() {
        @Override
        public void onDataReceived(Boolean isSent) {
            if (isSent) {
                favouritesArrayList = realm.where(BeanFavourites.class).findAll();
                favouritesList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
                favouritesList.setAdapter(new AdapterFavouritesList());
            }
        }
    };
}
