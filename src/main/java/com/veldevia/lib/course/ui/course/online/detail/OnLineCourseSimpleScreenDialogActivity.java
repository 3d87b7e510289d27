/*
 * Image-only discount dialog that is started for a result with a serialized discount bean. It
 * loads the bean's image into its single image view and closes when the close button is tapped.
 * Swipe-back, the default toolbar and the translucent status bar are all turned off for it.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;

public class OnLineCourseSimpleScreenDialogActivity extends BaseActivity {

    @BindView(R2.id.image)
    SimpleImageView mImage;

    @Override
    protected int layoutRes() {
        return R.layout.activity_online_course_simple_screen_dialog;
    }

    UserDiscountCheckBean bean;

    @Override
    protected void init() {
        // Without a "bean" extra the dialog finishes before any image is loaded.
        if (getIntent() == null || !getIntent().hasExtra("bean")) {
            finish();
            return;
        }
        bean = (UserDiscountCheckBean) getIntent().getSerializableExtra("bean");
        setSwipeBackEnable(false);

        ImageLoaderUtil.displayImage(bean.getImg_url(), mImage);

    }

    @OnClick(R2.id.close_btn)
    public void onCloseBtnClick(View view) {
        finish();
    }

    /**
     * The requestCode is passed to startForResult; this class sets no result of its own before
     * finishing.
     */
    public static void start(Context context, int requestCode, UserDiscountCheckBean bean) {
        new ActivityBuilder(context, OnLineCourseSimpleScreenDialogActivity.class)
                .extra("bean", bean)
                .startForResult(requestCode);
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }
}
