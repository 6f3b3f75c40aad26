/*
 * Binds speakers to rows with a circular photo and a name, and reports a tap on either the photo
 * or the name to the caller. Each tap passes the speaker id, name and the value of getVideoList()
 * for the bound position; a null callback makes taps do nothing.
 */
package com.syvimex.syvimex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.bean.BeanHomeMain;

import java.util.List;

public class AdapterSpeakersList extends RecyclerView.Adapter<AdapterSpeakersList.SpeakersViewHolder> {

    private List<BeanHomeMain.SpeakerList> speakerLists;
   private  Context context;
   private SetOnClick setOnClick=null;

    public AdapterSpeakersList(Context context, List<BeanHomeMain.SpeakerList> speakerList, SetOnClick setOnClick) {
        this.context = context;
        // Holds the caller's list reference; rows follow changes to it only after the caller
        // notifies the adapter.
        this.speakerLists = speakerList;
        this.setOnClick = setOnClick;

    }

    @NonNull
    @Override
    public SpeakersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_speakers, parent, false);
        return new SpeakersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakersViewHolder holder, int position) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_logo_sadvidhya)
                .error(R.mipmap.img_logo_sadvidhya)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        // The shared options are applied first and circleCropTransform second, so the circle crop
        // is merged over them.
        Glide.with(context)
                .load(speakerLists.get(position).getSpeakerImage())
                .apply(options)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imgSpeakerImage);


        holder.textSpeakerName.setText(speakerLists.get(position).getSpeakerName());

        // The photo and the name carry identical listeners, so tapping either sends the same three
        // values.
        holder.imgSpeakerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!= null) {
                    setOnClick.onClick(speakerLists.get(position).getSpeakerID(),speakerLists.get(position).getSpeakerName(),speakerLists.get(position).getVideoList());
                }
            }
        });
        holder.textSpeakerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!= null) {
                    setOnClick.onClick(speakerLists.get(position).getSpeakerID(),speakerLists.get(position).getSpeakerName(),speakerLists.get(position).getVideoList());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return speakerLists.size();
    }

    /**
     * Receives the speaker id, the speaker name as the title, and the speaker's type.
     */
    public interface SetOnClick {
        /**
         * The third argument is filled from getVideoList() in both click listeners.
         */
        void onClick(Integer speakerId,String titleName,Integer speakerType);
    }
    /**
     * Finds the photo and name views once per inflated row.
     */
    class SpeakersViewHolder extends RecyclerView.ViewHolder {
        private  ImageView imgSpeakerImage;
        private  TextView textSpeakerName;


        SpeakersViewHolder(@NonNull View view) {
            super(view);
            imgSpeakerImage = view.findViewById(R.id.imgSpeakerImage);
            textSpeakerName = view.findViewById(R.id.textSpeakerName);
        }
    }
}
