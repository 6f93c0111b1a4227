/*
 * Feeds a ViewPager one ImageView per drawable resource id in images, scaled to fit whole. Pages
 * are created on demand and removed when the pager drops them.
 */
package com.norrinia.conversation.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The tutorial's pictures, one page each.
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Drawable resource ids, one per page; getCount follows the size of this list.
     */
    private List<Integer> images;

    public BannerAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(images.get(position));
        // The view is added to the container and also returned as the page key, because
        // isViewFromObject compares the two by identity.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
