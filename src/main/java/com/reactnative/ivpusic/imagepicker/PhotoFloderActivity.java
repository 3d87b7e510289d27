/*
 * Loads the image folders through ImageDataSource, lists them, and opens each one in the
 * PhotoActivity grid for picking. onCreate starts the load, and onImagesLoaded hides the progress
 * bar and sets the adapter once a non-empty list arrives. While the screen is resumed, a listener
 * on the shared ImagePicker keeps Complete in step with the picked count. Complete here and
 * RESULT_OK coming back from a folder grid both end in resultFinish, so the caller sees the same
 * result either way.
 */
package com.reactnative.ivpusic.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lib.reactimagecroppicker.R;

import java.util.List;

/**
 * Lists the image folders, and the progress bar stays visible until they arrive. A completed pick
 * in a folder finishes this screen too.
 */
public class PhotoFloderActivity extends AppCompatActivity implements ImageDataSource.OnImagesLoadedListener {

    private RecyclerView rcy_photo_floder;

    private TextView tv_complete;

    private ImageView iv_bcak;

    private ProgressBar progress_bar;

    /**
     * Request code for opening a folder; onActivityResult checks it.
     */
    public static int FLODER_IMG = 666;

    /**
     * No extras are passed, unlike PhotoActivity's starter, and requestCode is only handed back to
     * the caller's own onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, PhotoFloderActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same status bar setup as the folder grid: translucent on Lollipop, and
        // transparent with dark icons and the content drawn behind it from M on.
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

        // The casts below need this layout to hold iv_bcak, tv_complete, rcy_photo_floder and
        // progress_bar with matching view types, or findViewById returns null or the cast throws.
        setContentView(R.layout.activity_photo_floder);

        iv_bcak = (ImageView) this.findViewById(R.id.iv_bcak);
        tv_complete = (TextView) this.findViewById(R.id.tv_complete);

        rcy_photo_floder = (RecyclerView) this.findViewById(R.id.rcy_photo_floder);
        rcy_photo_floder.setLayoutManager(new LinearLayoutManager(this));

        progress_bar = (ProgressBar) this.findViewById(R.id.progress_bar);

        iv_bcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets RESULT_CANCELED outright, which is the same result the caller would get if
                // the screen finished without any result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultFinish();
            }
        });

        // The instance is not kept. Folders come back through onImagesLoaded, with this activity
        // as the listener.
        new ImageDataSource(this, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same pattern as the folder grid: the listener is added while the screen is resumed and
        // removed in onPause.
        ImagePicker.getInstance().addDataChangeListener(new ImagePicker.DataChangeListener() {
            @Override
            public void onDataChange(int limit, int pick) {
                // Only pick is used here, because this screen has no count label. For example,
                // pick 0 leaves Complete disabled and gray, and pick 1 enables it in blue.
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
        // onPause runs when PhotoActivity opens on top of this screen, and onResume adds the
        // listener again on return, so updates reach only the screen in front.
        ImagePicker.getInstance().removeDataChangeListener();
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> folderList) {
        // An empty list leaves the progress bar showing and sets no adapter.
        if (folderList.size() > 0) {
            progress_bar.setVisibility(View.GONE);
            // The adapter keeps the list it is given, so later changes to that list show up only
            // after a notify call on the adapter.
            rcy_photo_floder.setAdapter(new FloderAdapter(this, folderList));
        }
    }

    /**
     * Carries no data intent; the caller reads the selection from ImagePicker.
     */
    private void resultFinish() {
        setResult(RESULT_OK);
        finish();
    }

    static class FloderAdapter extends RecyclerView.Adapter<FloderAdapter.FloderHolder> {

        private Activity mActivity;
        private LayoutInflater inflater;
        private List<ImageFolder> imageFolders;
        /**
         * Thumbnail size in pixels. dp2px converts 50dp, so the pixel value depends on the screen
         * density.
         */
        private int imgSize;

        FloderAdapter(Activity mActivity, List<ImageFolder> imageFolders) {
            this.mActivity = mActivity;
            this.imageFolders = imageFolders;
            inflater = LayoutInflater.from(mActivity);
            imgSize = ImageLoader.dp2px(this.mActivity, 50);
        }

        @Override
        public FloderHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new FloderHolder(inflater.inflate(R.layout.item_photo_floder, parent, false));
        }

        @Override
        public void onBindViewHolder(FloderHolder holder, int position) {
            // Declared final so the click listener created below can capture the folder for this
            // row.
            final ImageFolder imageFolder = imageFolders.get(position);
            // Each folder's cover must be non-null, and it is shown as a 50dp thumbnail.
            ImageLoader.load(imageFolder.cover.path, holder.iv_thumb, imgSize);
            holder.tv_floder.setText(imageFolder.name);
            // The count is read from the folder's images list, so a folder with 12 images shows
            // "(12)".
            holder.tv_count.setText("(" + imageFolder.images.size() + ")");
            // Clicks go on the whole row rather than the thumbnail, so tapping the name or count
            // opens the folder too.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started from mActivity so the result comes back to this activity's
                    // onActivityResult.
                    PhotoActivity.startActivityForResult(mActivity, imageFolder, FLODER_IMG);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageFolders.size();
        }

        class FloderHolder extends RecyclerView.ViewHolder {

            View itemView;
            SimpleDraweeView iv_thumb;
            TextView tv_floder, tv_count;

            public FloderHolder(View v) {
                super(v);
                itemView = v;
                iv_thumb = (SimpleDraweeView) v.findViewById(R.id.iv_thumb);
                tv_floder = (TextView) v.findViewById(R.id.tv_floder);
                tv_count = (TextView) v.findViewById(R.id.tv_count);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so the framework still gets the result, and results for any other
        // request code are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        // Only Complete in the folder grid closes this screen as well. Back there returns to this
        // list.
        if (requestCode == FLODER_IMG && resultCode == RESULT_OK) {
            // Finishes this screen with RESULT_OK as well, so the caller gets its result without a
            // second tap on Complete.
            resultFinish();
        }
    }
}
