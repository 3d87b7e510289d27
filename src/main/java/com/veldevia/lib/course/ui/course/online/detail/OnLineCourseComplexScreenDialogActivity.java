/*
 * Full-screen discount dialog that is started with a serialized discount bean. It picks a new-user
 * or returning-user background from the bean, shows the bean's description text and image, and
 * opens the bean's detail or buy link as a view intent when the image or the confirm button is
 * tapped. init stores the bean on both clickable views as a tag. The click handlers read the bean
 * back from the tapped view rather than from the field.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;

public class OnLineCourseComplexScreenDialogActivity extends BaseActivity {

    @BindView(R2.id.discount_background_image)
    ImageView mDiscountBackgroundImage;

    @BindView(R2.id.discount_img)
    SimpleImageView mDiscountImg;

    @BindView(R2.id.discount_description)
    TextView mDiscountDescription;

    @BindView(R2.id.discount_confirm_btn)
    Button mDiscountConfirmBtn;

    @BindView(R2.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R2.id.discount_background)
    RelativeLayout mDiscountBackground;


    @Override
    protected int layoutRes() {
        return R.layout.activity_online_course_complex_screen_dialog;
    }


    UserDiscountCheckBean bean;

    @Override
    protected void init() {
        // Without a "bean" extra there is nothing to show, so the dialog closes at once and skips
        // all of the view setup below.
        if (getIntent() == null || !getIntent().hasExtra("bean")) {
            finish();
            return;
        }
        bean = (UserDiscountCheckBean) getIntent().getSerializableExtra("bean");
        setSwipeBackEnable(false);
        // isIs_new chooses the background: true gives the new-user image, false gives the
        // returning-user image.
        if (bean.isIs_new()) {
            mDiscountBackgroundImage.setImageResource(R.mipmap.online_course_new_user_discount_bg);
        } else {
            mDiscountBackgroundImage.setImageResource(R.mipmap.online_course_old_user_discount_bg);
        }
        mDiscountDescription.setText(bean.getSale_desc());
        ImageLoaderUtil.displayImage(bean.getImg_url(), mDiscountImg);
        // Tagging both views with the bean lets each click handler rebuild its link from the view
        // it receives.
        mDiscountConfirmBtn.setTag(R.id.tag_data, bean);
        mDiscountImg.setTag(R.id.tag_data, bean);
    }

    @OnClick(R2.id.discount_img)
    public void onDiscountImgClick(View view) {

        try {

            // Any failure here, such as a null link or no app that can handle the view intent, is
            // caught and printed, so the tap does nothing instead of crashing the dialog.
            UserDiscountCheckBean bean = (UserDiscountCheckBean) view.getTag(R.id.tag_data);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDetail_url()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R2.id.discount_confirm_btn)
    public void onConfirmBtnClick(View view) {
        try {
            // The tap is tracked before the link is read, so it is logged even when opening the
            // buy link fails.
            AnalyticsUtil.track("live_discount_click_buy");
            UserDiscountCheckBean bean = (UserDiscountCheckBean) view.getTag(R.id.tag_data);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getBuy_url()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.close_btn)
    public void onCloseBtnClick(View view) {
        finish();
    }


    /**
     * Puts the bean under the "bean" key that init checks for, so a dialog started this way always
     * passes that check.
     */
    public static void start(Context context, UserDiscountCheckBean bean) {
        new ActivityBuilder(context, OnLineCourseComplexScreenDialogActivity.class)
                .extra("bean", bean)
                .start();
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }
}
