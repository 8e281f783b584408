/*
 * setDate swaps the list and installs a fresh BannerAdapter. The adapter builds one ImageView per
 * page on demand, loads the banner image into it with Glide, and removes it again when the pager
 * drops the page.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblavik.android.activity.BannerWebActivity;
import com.oblavik.android.api.model.BannerData;

import java.util.ArrayList;

/**
 * The home banner: one page per banner showing its image; tapping a banner with a target opens
 * the target page in {@link BannerWebActivity}.
 */
public class BannerView extends ViewPager {

    private ArrayList<BannerData> banners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these banners; null shows none. */
    public void setDate(ArrayList<BannerData> banners) {
        this.banners = banners == null ? new ArrayList<BannerData>() : banners;
        // A new adapter rather than a change notice, so the pager rebuilds its pages for the new
        // count and starts again at the first banner.
        setAdapter(new BannerAdapter());
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the whole
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerData banner = banners.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(banner.getImage()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time on the banner captured for this page; a null or empty
                    // target makes the tap do nothing.
                    if (!TextUtils.isEmpty(banner.getTarget())) {
                        // The target is passed to the web screen as the key_web_url extra.
                        v.getContext().startActivity(new Intent(v.getContext(), BannerWebActivity.class)
                                .putExtra("key_web_url", banner.getTarget()));
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are added to the container in instantiateItem, so they have to be taken out
            // here or they would stay in the pager.
            container.removeView((View) object);
        }
    }
}
