/*
 * Pager adapter for an endless banner. It reports Integer.MAX_VALUE pages and maps each page
 * position onto the data list with a modulo. Each page inflates the banner item layout and loads
 * the image URL, with a width suffix, into it. Clicks are forwarded to the listener with the real
 * index and bean. Views are added in instantiateItem, removed in destroyItem and matched by
 * identity.
 */
package com.veldevia.base.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldevia.base.R;
import com.veldevia.lib.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    List<BannerBean> data = new ArrayList<>();
    IBannerItemListener bannerClickListener;


    public BannerAdapter(List<BannerBean> data, IBannerItemListener bannerClickListener) {
        this.data = data;
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int newPosition) {
        int position = newPosition;
        View view = LayoutInflater.from(container.getContext()).inflate(
                R.layout.banner_item, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        try {
            // Example with 3 banners: page 7 maps to 7 % 3 = 1, and page 0 stays 0. With an empty
            // list the modulo is skipped, the get below throws, and the catch leaves the page
            // without an image.
            if (newPosition > 0 && data.size() > 0) {
                position = newPosition % data.size();
            }
            ImageLoaderUtil.displayImage(data.get(position).getImage_url() + "@1080w",
                    R.mipmap.default_banner_bg, image);
            // The mapped index is captured, so the click reports the data position rather than the
            // page number.
            final int clickPosition = position;
            image.setOnClickListener(v -> bannerClickListener.onBannerItemClick(clickPosition, data.get(clickPosition)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The view is added even when image loading failed, so the pager always gets a page object
        // back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        // Replacing the list does not notify the pager of the change.
        this.data = data;
    }

    @Override
    public int getCount() {
        // Effectively unbounded count, so the user can keep swiping forward.
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
