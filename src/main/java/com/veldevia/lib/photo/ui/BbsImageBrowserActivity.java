/*
 * Full-screen pager for a list of image URLs passed in the Intent by the start helpers. onCreate
 * evicts each URL from Fresco's cache and wires a BbsImageBrowserAdapter into the pager. It keeps
 * a "current/total" indicator in step with page changes and opens at the requested position. The
 * download button asks the adapter to save the current page's bitmap. Without the source extra,
 * the activity finishes immediately.
 */
package com.veldevia.lib.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.veldevia.lib.photo.R;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;

public class BbsImageBrowserActivity extends AppCompatActivity {
    private static final String SOURCE = "source";
    private static final String POSITION = "position";

    TextView indicator;
    /**
     * Pager subclass declared in the layout; its behaviour is defined outside this class.
     */
    HackyViewPager viewpager;
    ImageView iv_back;
    TextView tv_download;
    ArrayList<String> source;
    /**
     * Page to open at; stays 0 when the Intent carries no position extra.
     */
    int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fullScreen(this);
        setContentView(R.layout.activity_bbs_image_browser);
        indicator = (TextView) findViewById(R.id.indicator);
        viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_download = (TextView) findViewById(R.id.tv_download);
        if (getIntent() != null && getIntent().hasExtra(SOURCE)) {
            source = getIntent().getStringArrayListExtra(SOURCE);
            if (getIntent().hasExtra(POSITION)) {
                position = getIntent().getIntExtra(POSITION, 0);
            }

            ImagePipeline imagePipeline = Fresco.getImagePipeline();

            for (int i = 0; i < source.size(); i++) {
                // Only the plain URLs are evicted; the adapter loads them with style query
                // suffixes appended.
                imagePipeline.evictFromCache(Uri.parse(source.get(i)));
            }

            // An empty list hides the indicator, and the pager then has no pages.
            if (source.size() > 0) {
                indicator.setText("1/" + source.size());
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            BbsImageBrowserAdapter adapter = new BbsImageBrowserAdapter(source, this);
            viewpager.setAdapter(adapter);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are 0-based and the indicator is 1-based, so page 2 of 5 shows "3/5".
                    indicator.setText((position + 1) + "/" + source.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Done after the listener is attached, so a non-zero start position updates the
            // indicator through onPageSelected.
            viewpager.setCurrentItem(position);
            iv_back.setOnClickListener(view -> {
                finish();
            });

            tv_download.setOnClickListener(view -> {
                // Hides the button for 2000 ms so that quick repeated taps don't start several
                // saves.
                tv_download.setVisibility(View.GONE);
                new Handler().postDelayed(() -> tv_download.setVisibility(View.VISIBLE), 2000);
                adapter.saveImage(viewpager.getCurrentItem());
            });
        } else {
            finish();
        }

    }

    /**
     * Opens at the first image; the overload below also passes a start position.
     */
    public static void start(Context context, ArrayList<String> source) {
        Intent intent = new Intent(context, BbsImageBrowserActivity.class);
        intent.putStringArrayListExtra(SOURCE, source);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<String> source, int position) {
        Intent intent = new Intent(context, BbsImageBrowserActivity.class);
        intent.putStringArrayListExtra(SOURCE, source);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }
}
