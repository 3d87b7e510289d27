/*
 * Shows one image folder as a four-column grid of thumbnails and lets the user pick images into
 * the shared ImagePicker singleton selection. The caller starts it through startActivityForResult
 * with a serialized ImageFolder. PhotoAdapter toggles picks through ImagePicker and redraws the
 * grid. While the activity is resumed, a listener on ImagePicker updates the count label and the
 * enabled state of the complete button. Finishing through the complete button reports RESULT_OK
 * with no data intent, so callers read the picks from ImagePicker rather than from the result.
 */
package com.reactnative.ivpusic.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lib.reactimagecroppicker.R;

import java.util.ArrayList;

public class PhotoActivity extends AppCompatActivity {

    private RecyclerView rcy_photo_floder;

    private TextView tv_title, tv_complete, tv_picksum;

    private ImageView iv_bcak;

    private ImageFolder imageFolder;

    /**
     * Wraps the folder in a Bundle stored under the same "imageFolder" key that onCreate unpacks.
     * The folder must be Serializable to travel in the Intent.
     */
    public static void startActivityForResult(Activity activity, ImageFolder imageFolder, int requestCode) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("imageFolder", imageFolder);
        intent.putExtra("imageFolder", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop through pre-M only the translucent status flag takes effect. On M and later
        // it is cleared again and replaced by a transparent status bar drawn behind the layout,
        // with dark icons for a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

                if (decor != null) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        setContentView(R.layout.activity_photo_album);

        // Throws a NullPointerException if the activity was started without the bundle extra, so
        // it must be launched through startActivityForResult above.
        imageFolder = (ImageFolder) getIntent().getBundleExtra("imageFolder").getSerializable("imageFolder");

        iv_bcak = (ImageView) findViewById(R.id.iv_bcak);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rcy_photo_floder = (RecyclerView) findViewById(R.id.rcy_photo_floder);

        tv_picksum = (TextView) findViewById(R.id.tv_picksum);

        findViewById(R.id.progress_bar).setVisibility(View.GONE);

        tv_title.setText(imageFolder.name);

        iv_bcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The back icon finishes without setResult, so the caller gets the default
        // RESULT_CANCELED; only this path reports RESULT_OK.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        rcy_photo_floder.setLayoutManager(new GridLayoutManager(this, 4));
        rcy_photo_floder.setAdapter(new PhotoAdapter(this, imageFolder.images));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so only the visible activity receives
        // selection updates. The callback receives the limit and the current pick count. A count
        // above zero enables the button and colors it blue; zero disables it and colors it gray.
        ImagePicker.getInstance().addDataChangeListener(new ImagePicker.DataChangeListener() {
            @Override
            public void onDataChange(int limit, int pick) {
                tv_picksum.setText("已选择" + pick + "/" + limit + "张");
                if (pick > 0) {
                    tv_complete.setEnabled(true);
                    tv_complete.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    tv_complete.setEnabled(false);
                    tv_complete.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImagePicker.getInstance().removeDataChangeListener();
    }

    static class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.FloderHolder> {

        private Activity mActivity;
        private LayoutInflater inflater;
        private ArrayList<ImageItem> imageItems;
        private int imgSize, lineSize;

        PhotoAdapter(Activity mActivity, ArrayList<ImageItem> imageItems) {
            this.mActivity = mActivity;
            this.imageItems = imageItems;
            inflater = LayoutInflater.from(mActivity);
            // The 93dp target size is passed to ImageLoader for each thumbnail, and the 1dp
            // lineSize becomes the grid gap.
            imgSize = ImageLoader.dp2px(this.mActivity, 93);
            lineSize = ImageLoader.dp2px(this.mActivity, 1);
        }

        @Override
        public FloderHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new FloderHolder(inflater.inflate(R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(FloderHolder holder, final int position) {
            ImageItem item = imageItems.get(position);
            // Restores the flag from the shared selection list. This never clears it; only
            // switchPick sets it back to false.
            if (ImagePicker.getInstance().list.contains(item)) {
                item.isPick = true;
            }

            ImageLoader.load(item.path, holder.iv_thumb, imgSize);

            holder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchPick(position);
                }
            });

            // Cells in the last column (positions 3, 7, 11…) get no right padding, so the 1dp gaps
            // appear only between columns and below rows.
            if ((position + 1) % 4 == 0)
                holder.iv_thumb.setPadding(0, 0, 0, lineSize);
            else
                holder.iv_thumb.setPadding(0, 0, lineSize, lineSize);

            // The check view is enabled only while the item is unpicked, letting its layout style
            // the two states differently.
            holder.tv_check.setEnabled(!item.isPick);

            if (item.isPick)
                holder.tv_check.setText(ImagePicker.getInstance().findIndex(item));
            else
                holder.tv_check.setText("");

            // Once ImagePicker reports the maximum reached, unpicked cells are dimmed to 30%
            // opacity while picked ones stay fully visible.
            if (ImagePicker.getInstance().isMax && !item.isPick) {
                holder.itemView.setAlpha(0.3f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
        }

        @Override
        public int getItemCount() {
            return imageItems.size();
        }

        /**
         * Redraws the whole grid rather than one cell, because a change can alter the numbering of
         * other picked items and the dimming of every unpicked one.
         */
        private void switchPick(int position) {
            ImageItem item = imageItems.get(position);
            if (item.isPick) {
                ImagePicker.getInstance().removeItem(item);
                item.isPick = false;
                notifyDataSetChanged();
            } else {
                // Assigns addItem's result to isPick, so a refused add leaves the item unpicked
                // and skips the redraw.
                if (item.isPick = ImagePicker.getInstance().addItem(item)) {
                    notifyDataSetChanged();
                }
            }
        }

        class FloderHolder extends RecyclerView.ViewHolder {

            View itemView;

            SimpleDraweeView iv_thumb;

            TextView tv_check;

            public FloderHolder(View v) {
                super(v);
                itemView = v;
                iv_thumb = (SimpleDraweeView) v.findViewById(R.id.iv_thumb);
                tv_check = (TextView) v.findViewById(R.id.tv_check);
            }
        }
    }
}
