/*
 * Shows a four-page introduction in a ViewPager with a dot indicator and leaves it through the
 * skip control or the login control on the last page. Both call startMain, which records that the
 * introduction was seen, opens the main screen for a stored logged-in user and the login link
 * otherwise, and then finishes the hosting activity.
 */
package com.veldevia.app.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldevia.app.R;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.widget.CircleIndicator;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.ArrayList;

public class SplashView extends FrameLayout {

    ViewPager viewPager;
    CircleIndicator indicator;
    View tv_jump;
    View login;

    /**
     * Set by casting the constructor's context, so the view must be created with an Activity
     * context, or construction fails with a ClassCastException.
     */
    Activity mActivity;

    public SplashView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mActivity = (Activity) context;
        LayoutInflater.from(getContext())
                .inflate(R.layout.activity_splash, this);
        ArrayList<View> list = new ArrayList<>();
        list.add(View.inflate(getContext(), R.layout.activity_splash_one, null));
        list.add(View.inflate(getContext(), R.layout.activity_splash_two, null));
        list.add(View.inflate(getContext(), R.layout.activity_splash_three, null));
        // The last page is kept in its own variable because the login control is looked up inside
        // it, not in the frame.
        View view = View.inflate(getContext(), R.layout.activity_splash_four, null);
        list.add(view);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        tv_jump = findViewById(R.id.tv_jump);
        login = view.findViewById(R.id.iv_login);
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        viewPager.setAdapter(adapter);
        indicator.setCount(list.size());
        indicator.setViewPager(viewPager);
        tv_jump.setOnClickListener(v -> startMain());
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // hide the skip button on the last page
                        if (position + 1 == list.size()) {
                            tv_jump.setVisibility(GONE);
                        } else {
                            tv_jump.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
        login.setOnClickListener(v -> startMain());
    }

    private void startLogin() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://login?swipeBack=false"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    private void startMain() {
        // Both flags are written before navigating, so the next launch sees the introduction as
        // done whichever screen opens.
        CommonShared.getInstance().setIsFirstStart("off");
        CommonShared.getInstance().sethasNewSplash("no");
        // The main screen is chosen only when the stored flag equals "no" and a login user is
        // stored. Any other flag value leads to login even for a logged-in user.
        boolean go = CommonShared.getInstance().getExitUserAutomatic().equals("no");
        if (go && UserDaoHelper.getInstance().getLoginUser() != null) {
            Intent intent = new ActivityBuilder(mActivity, MainActivity.class)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .get();
            mActivity.startActivity(intent);
        } else {
            startLogin();
        }
        // The activity finishes after either branch, so Back does not return to the introduction.
        mActivity.finish();
    }

}
