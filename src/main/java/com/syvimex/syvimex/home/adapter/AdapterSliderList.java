/*
 * Feeds a ViewPager with one image page per slider entry and reports taps on a page's image by
 * position. instantiateItem inflates a page, loads its picture with Glide, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches by identity and
 * destroyItem removes that same view, so the three methods must keep using the view as the key.
 */
package com.syvimex.syvimex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.bean.BeanHomeMain;

import java.util.List;

public class AdapterSliderList extends PagerAdapter {
    private List<BeanHomeMain.SliderList> sliderLists;
    private Context context;
    private AdapterSliderList.LiveClick liveClick;

    public AdapterSliderList(Context context, List<BeanHomeMain.SliderList> sliderLists, AdapterSliderList.LiveClick liveClick) {
        this.context = context;
        this.sliderLists = sliderLists;
        this.liveClick = liveClick;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.row_slider, container, false);
        ImageView imageView = view.findViewById(R.id.imgSliderImage);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_logo_sadvidhya)
                .error(R.mipmap.img_logo_sadvidhya)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        Glide.with(context)
                .load(sliderLists.get(position).getSliderImage())
                .apply(options)
                .into(imageView);

        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener taps are ignored; with one, it gets the page position, from
                // which the caller finds the slider entry.
                if (liveClick != null) {
                    liveClick.onClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return sliderLists.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    public interface LiveClick {
        void onClick(Integer position);
    }
}
