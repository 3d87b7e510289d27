/*
 * Opened through start with a list of image paths or URLs and a starting index, it goes full
 * screen and shows each entry as a zoomable page in a HackyViewPager. The adapter builds pages
 * only as the pager asks for them: each starts on a placeholder image, and the loader's callback
 * swaps in the bitmap. The "n/total" label is set once for the opening page and then by the page
 * listener. With no list, or an empty one, the activity finishes at once.
 */
package com.veldevia.lib.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.photo.R;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;

/**
 * A plain image browser: one zoomable page per image path or URL, "n/total" above, a tap closes it.
 */
public class ImageBrowserActivity extends AppCompatActivity {
    private static final String SOURCE = "source";
    private static final String POSITION = "position";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fullScreen(this);
        setContentView(R.layout.activity_image_browser);
        ArrayList<String> source = getIntent().getStringArrayListExtra(SOURCE);
        // Finishing before the adapter is set keeps getCount from reading a null list and the
        // label from showing 1/0.
        if (source == null || source.isEmpty()) {
            finish();
            return;
        }
        TextView indicator = (TextView) findViewById(R.id.indicator);
        HackyViewPager viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return source.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the PhotoView returned from instantiateItem, so identity is enough
                // to tell whether a view belongs to a page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // The placeholder stays until onSuccess below replaces it with the loaded bitmap.
                photoView.setImageResource(R.mipmap.default_image_browser);
                photoView.setOnPhotoTapListener((view, x, y) -> finish());
                photoView.setOnOutsidePhotoTapListener(imageView -> finish());
                ImageLoaderUtil.displayImage(container.getContext(), source.get(position), R.mipmap.default_image_browser,
                        new ImageLoaderUtil.SimpleImageLoadingCallBack() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                photoView.setImageBitmap(bitmap);
                            }
                        });
                // Adding the view to the container is what puts the page on screen; destroyItem
                // removes that same view when the pager drops the page.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so index 2 of 5 images reads 3/5.
                indicator.setText((position + 1) + "/" + source.size());
            }
        });
        // Defaults to the first image; e.g. position 2 with 5 images opens on the third image with
        // the label 3/5.
        int position = getIntent().getIntExtra(POSITION, 0);
        indicator.setText((position + 1) + "/" + source.size());
        viewpager.setCurrentItem(position);
    }

    public static void start(Context context, ArrayList<String> source) {
        start(context, source, 0);
    }

    public static void start(Context context, ArrayList<String> source, int position) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // The list and the index travel as extras under SOURCE and POSITION, which onCreate reads
        // back.
        intent.putStringArrayListExtra(SOURCE, source);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }
}
