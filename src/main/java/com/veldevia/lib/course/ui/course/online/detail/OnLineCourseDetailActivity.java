/*
 * Shows one online course's detail screen. It takes a course id from a serialized extra or a uri
 * "id" parameter, fetches the full course through the base activity's Flowable, and fills a header
 * plus three tab fragments (description, schedule, author) when onHttpSuccess delivers the bean.
 * The nested ViewHolder renders title, teacher, dates, prices and a sale-window countdown. A
 * one-second timer started in onResume and cancelled in onPause re-runs its onTimeChanged on the
 * UI thread, so the countdown and buy button follow the course's sale timeline. Buying, sharing,
 * consulting and the discount badge each report analytics events.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevia.base.util.TimerIntervalUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.base.ui.base.BaseVeldeviaDetailActivity;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.GoPraiseDialogUtil;
import com.veldevia.lib.base.utils.ShareCallBackUtil;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.course.bean.OnLineCourseSaleTimeLineBean;
import com.veldevia.lib.course.ui.course.online.detail.author.OnLineCourseDetailAuthorFragment;
import com.veldevia.lib.course.ui.course.online.detail.schedule.OnLineCourseDetailScheduleFragment;
import com.veldevia.lib.course.ui.course.online.detail.weight.OnScrollChangedCallback;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.CopyUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineCourseDetailActivity extends BaseVeldeviaDetailActivity<CourseBean> implements OnLineCourseDetailContract.View {
    /**
     * Extra key written by start() and read first in init; the fragments receive the loaded bean
     * under the same "bean" string.
     */
    public static final String BEAN = "bean";
    @BindView(R2.id.detail_header)
    public LinearLayout detailHeader;
    @BindView(R2.id.header)
    public LinearLayout mHeader;
    /**
     * A new instance is built on every onResume and cancelled in onPause, so it is null until the
     * first resume.
     */
    TimerIntervalUtil mCourseTimerUtil;
    @BindView(R2.id.course_desc_tab)
    RelativeLayout courseDescTab;
    @BindView(R2.id.course_schedule_tab)
    RelativeLayout courseScheduleTab;
    @BindView(R2.id.course_author_tab)
    RelativeLayout courseAuthorTab;
    @BindView(R2.id.consult_btn)
    View mConsultBtn;

    @BindView(R2.id.discount_btn)
    View mDiscountBtn;
    /**
     * Keys are DESC, SCHEDULE and AUTHOR, which also serve as the fragment manager tags, so
     * lookups by tag and by map key refer to the same tab.
     */
    Map<String, Fragment> fragmentMap = new ArrayMap<>();
    private ViewHolder mViewHolder;
    private final String DESC = "desc", SCHEDULE = "schedule", AUTHOR = "author";
    //获取课程详情
    public CourseBean mCourseBeanFromRequest = null;
    /**
     * Only its id is read in this class; from a uri it is an otherwise empty bean with just the id
     * set.
     */
    CourseBean mCourseBeanIntentExtra = null;

    /**
     * Matched in onActivityResult to tell a finished payment from a share result.
     */
    private final int PayRequestCode = 50001;
    private OnLineCourseDetailContract.Presenter mPresenter;

    /**
     * Holds the header views inside contentView. bind draws the parts that change only with a new
     * response, and onTimeChanged redraws the sale state on each timer tick.
     */
    static class ViewHolder {
        @BindView(R2.id.title)
        TextView mTitle;
        @BindView(R2.id.author)
        TextView mAuthor;
        @BindView(R2.id.time)
        TextView mTime;
        @BindView(R2.id.price)
        TextView mPrice;
        @BindView(R2.id.old_price)
        TextView mOldPrice;
        @BindView(R2.id.course_time)
        TextView mCourseTime;
        @BindView(R2.id.course_member)
        TextView mCourseMember;
        @BindView(R2.id.buy_btn)
        LinearLayout mBuyBtn;
        @BindView(R2.id.buy_btn_text)
        TextView mBuyBtnText;
        @BindView(R2.id.buy_btn_discount)
        TextView mBuyBtnDiscount;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void bind(CourseBean courseBean) {
            mTitle.setText(courseBean.getTitle());
            mAuthor.setText("讲师：" + courseBean.getTeacherNames());
            // Course type 3 hides the date line; every other type shows the start and end day plus
            // the lesson count. Both timestamps are passed straight to Date, so they are read as
            // milliseconds.
            if (courseBean.getCourse_type() == 3) {
                mTime.setVisibility(View.GONE);
            } else {
                mTime.setVisibility(View.VISIBLE);
                mTime.setText("时间：" + Utils.formaterOnlyDay1.format(new Date(courseBean.getStart_ts())) + " 至 " + Utils.formaterOnlyDay1.format(new Date(courseBean.getEnd_ts())) + "（" + courseBean.getTotal_lesson() + "节课）");
            }

            mOldPrice.setText("￥" + Utils.getPrice(courseBean.getSale_info().getPrime_price()));
            // setFlags replaces all existing paint flags with strike-through plus anti-aliasing,
            // so the original price is drawn crossed out.
            mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mCourseTime.setTag(R.id.tag_data, courseBean);
            mCourseMember.setText(Html.fromHtml("已有<font color='#fc7d46'>" + courseBean.getSale_info().getSold_amount() + "</font>人已购买"));
            onTimeChanged(courseBean);
        }

        /**
         * The loop treats strategy_detail as ordered by start time. The first entry whose start is
         * now or later becomes next, and the last entry already started becomes now. With starts
         * at 10:00, 12:00 and 14:00 and the clock at 13:00, now is the 12:00 entry and next is the
         * 14:00 entry. At 15:00 next is null and the course shows as sold out. Before 10:00, now
         * stays null. An empty list also leaves next null.
         */
        private void onTimeChanged(CourseBean courseBean) {
            List<OnLineCourseSaleTimeLineBean> strategy_detail = courseBean.getSale_info().getStrategy_detail();
            // Hidden on every tick; only onStartSale shows it again, so the label appears only
            // while a sale branch runs.
            mBuyBtnDiscount.setVisibility(View.GONE);
            long currentTime = new Date().getTime();
            OnLineCourseSaleTimeLineBean nextSaleTimeLine = null;
            OnLineCourseSaleTimeLineBean nowSaleTimeLine = null;
            for (int i = 0; i < strategy_detail.size(); i++) {
                //当前时间小于等于 策略开始时间
                if (currentTime <= strategy_detail.get(i).getStart_ts()) {
                    nextSaleTimeLine = strategy_detail.get(i);
                    break;
                }
                nowSaleTimeLine = strategy_detail.get(i);
            }

            if (nextSaleTimeLine == null) {
                //最后一个销售策略结束
                stopSale();//已售罄
            } else {
                // Integer division truncates to whole seconds, so 90,500 ms left gives 90.
                long second = (nextSaleTimeLine.getStart_ts() - currentTime) / 1000;
                String formatTime = Utils.generateTime(second);
                // Branches on the upcoming entry's status. A status other than 200, 300 or 400
                // leaves the countdown text and the button as the previous tick left them.
                switch (nextSaleTimeLine.getSale_status()) {
                    case 200:
                        //距离预售还有
                        mCourseTime.setText(Html.fromHtml("距离预售还有<font color='#fc7d46'>" + formatTime + "</font>"));
                        notStartSale();
                        break;
                    case 300:
                        // For 300 the branch depends on the window already running. If no window
                        // has started, or that window has status 100, the page counts down to the
                        // sale with the button disabled. Otherwise it shows the presale countdown
                        // and enables buying.
                        if (nowSaleTimeLine == null || nowSaleTimeLine.getSale_status() == 100) {
                            mCourseTime.setText(Html.fromHtml("距离开售还有<font color='#fc7d46'>" + formatTime + "</font>"));
                            notStartSale();
                        } else {
                            mCourseTime.setText(Html.fromHtml("预售中，仅剩<font color='#fc7d46'>" + formatTime + "</font>"));
                            onStartSale(courseBean);
                        }
                        break;
                    case 400:
                        //距离停售，仅剩
                        mCourseTime.setText(Html.fromHtml("距离停售<font color='#fc7d46'>" + formatTime + "</font>"));
                        // This branch also hides the struck-through original price.
                        mOldPrice.setVisibility(View.GONE);
                        onStartSale(courseBean);
                        break;
                }
            }
            if (nowSaleTimeLine != null)
                mPrice.setText(nowSaleTimeLine.getPrice() % 1 == 0 ? Integer.toString((int) nowSaleTimeLine.getPrice()) : nowSaleTimeLine.getPrice() + "");
            // An authorised course overrides whatever the sale branch set, re-enabling the button
            // with the go-to-class text even after stopSale or notStartSale disabled it.
            if (courseBean.is_auth()) {
                mBuyBtnText.setText("去听课");
                mBuyBtn.setEnabled(true);
            }
        }

        /**
         * Used when no future window is left; it disables buying and shows the sold-out text on
         * both the countdown and the button.
         */
        private void stopSale() {
            mCourseTime.setText("已售罄");
            mBuyBtnText.setText("已售罄");
            mBuyBtn.setEnabled(false);
            mCourseMember.setVisibility(View.VISIBLE);
            mOldPrice.setVisibility(View.GONE);
        }

        /**
         * Before sales open the buyer count is hidden and the button stays disabled.
         */
        private void notStartSale() {
            mBuyBtnText.setText("未开始");
            mBuyBtn.setEnabled(false);
            mCourseMember.setVisibility(View.GONE);
        }

        /**
         * Status 1000 in sale_info marks the course sold out even inside an open window. Otherwise
         * the member-discount label appears when vip_type is not "0" and discount_num is above
         * zero, and its text embeds vip_type.
         */
        private void onStartSale(CourseBean courseBean) {
            if (courseBean.getSale_info().getSale_status() == 1000) {
                mBuyBtnText.setText("已售罄");
                mBuyBtn.setEnabled(false);
            } else {
                mBuyBtnText.setText("购买");
                if (!courseBean.getVip_type().equals("0") && courseBean.getDiscount_num() > 0) {
                    //vip特价
                    mBuyBtnDiscount.setVisibility(View.VISIBLE);
                    mBuyBtnDiscount.setText("(会员" + courseBean.getVip_type() + "折)");
                }
                mBuyBtn.setEnabled(true);
            }
            mCourseMember.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void init() {
        // The serialized extra takes precedence over the uri. Without either one, or with a uri
        // lacking "id", the activity finishes before any view or presenter setup.
        if (getIntent().hasExtra(BEAN)) {
            mCourseBeanIntentExtra = (CourseBean) getIntent().getSerializableExtra(BEAN);
        } else {
            Uri data = getIntent().getData();
            if (data != null) {
                Map<String, String> uriParams = Utils.getUriParams(data);
                if (uriParams.containsKey("id")) {
                    mCourseBeanIntentExtra = new CourseBean();
                    mCourseBeanIntentExtra.setId(uriParams.get("id"));
                }
            }
        }
        if (mCourseBeanIntentExtra == null) {
            finish();
            return;
        }
        mViewHolder = new ViewHolder(contentView);
        fragmentMap.put(DESC, new OnLineCourseDetailDescFragment());
        fragmentMap.put(SCHEDULE, new OnLineCourseDetailScheduleFragment());
        fragmentMap.put(AUTHOR, new OnLineCourseDetailAuthorFragment());
        Utils.removeAllFragment(this, DESC, SCHEDULE, AUTHOR);
        // super.init runs after mCourseBeanIntentExtra is set, because getFlowable reads its id.
        // The presenter is created afterwards and is first used in onHttpSuccess.
        super.init();
        mPresenter = new OnLineCourseDetailPresenterImpl(this);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_online_course_detail;
    }

    @Override
    protected int menuId() {
        return R.menu.menu_online_course_detail;
    }

    @Override
    protected Flowable getFlowable(Map params) {
        CourseApiService apiService = RetrofitUtils.getApiService(CourseApiService.class);
        // The request uses only the course id; the params map is ignored, and getRequestParams
        // returns null.
        return apiService.getCourseDetail(mCourseBeanIntentExtra.getId());
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sharing waits for the loaded detail. The share request code is the one onActivityResult reads
        // to log the share.
        if (id == R.id.share && PluginsManager.getShare() != null && mCourseBeanFromRequest != null) {
            ShareBean shareBean = new ShareBean("分享给好友", mCourseBeanFromRequest.getShare_h5_url(), mCourseBeanFromRequest.getTitle(), mCourseBeanFromRequest.getTeacherNames(), ImageUtil.saveShareImage(mContext, R.mipmap.share_ic_launcher));
            shareBean.setShareType(ShareBean.Companion.getNormal());
            PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The tag holds the discount bean that showUserDiscount sets just before making this button
     * visible.
     */
    @OnClick(R2.id.discount_btn)
    public void onDiscountBtnClick(View view) {
        //点击会员折详情
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discount_from", "课程");
            AnalyticsUtil.track("click_discount_info", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OnLineCourseSimpleScreenDialogActivity.start(mContext, 1001, (UserDiscountCheckBean) view.getTag(R.id.tag_data));
    }


    @Override
    public boolean needTrackAppViewScreen() {
        return true;
    }

    @Override
    public void onHttpSuccess(CourseBean courseBean) {
        // The finishing check comes after the base handling so that a response arriving after
        // finish() touches no fragments or views. The analytics timer started here is ended in
        // onDestroy.
        super.onHttpSuccess(courseBean);
        if (isFinishing()) return;
        this.mCourseBeanFromRequest = courseBean;
        AnalyticsUtil.trackTimerBegin("course_info_view");
        // Without a scheduler this subscription runs synchronously, so every fragment has the bean
        // in its arguments before the description tab is shown below. Existing arguments are
        // merged rather than replaced.
        Flowable.fromIterable(fragmentMap.keySet()).subscribe((key) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", mCourseBeanFromRequest);
            Fragment mFragment = fragmentMap.get(key);
            if (mFragment.getArguments() != null) {
                mFragment.getArguments().putAll(bundle);
            } else {
                fragmentMap.get(key).setArguments(bundle);
            }
        });
        // A description fragment already held under the DESC tag is shown; otherwise the map's
        // instance is added to the container under that tag.
        Fragment mFragmentByTag = getSupportFragmentManager().findFragmentByTag(DESC);
        if (mFragmentByTag != null) {
            getSupportFragmentManager().beginTransaction().show(mFragmentByTag).commitAllowingStateLoss();
        } else getSupportFragmentManager().beginTransaction().add(R.id.container, fragmentMap.get(DESC), DESC).commitAllowingStateLoss();
        courseDescTab.setSelected(true);
        mViewHolder.bind(courseBean);
        if (!Utils.isEmptyList(mCourseBeanFromRequest.getConsultors())) {
            //有咨询顾问
            mConsultBtn.setVisibility(View.VISIBLE);

        } else {
            mConsultBtn.setVisibility(View.GONE);
        }

        // The discount check runs only for a logged-in user who is not a VIP, and it uses the id
        // from the intent.
        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        if (loginUser != null && !loginUser.isVip()) {
            //检查会员折
            mPresenter.checkOnlineCourseDetailDiscount(mCourseBeanIntentExtra.getId());
        }
    }

    /**
     * 显示会员折
     */
    @Override
    public void showUserDiscount(UserDiscountCheckBean userDiscountCheckBean) {
        // The tag and visibility are set only in the success callback, so nothing changes unless
        // the image loads.
        ImageLoaderUtil.displayImage(mContext, userDiscountCheckBean.getImg_url(), new ImageLoaderUtil.SimpleImageLoadingCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                mDiscountBtn.setTag(R.id.tag_data, userDiscountCheckBean);
                mDiscountBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The view must be one of the three tabs, since the key chosen here is used to look up the
     * fragment below. The tab is disabled during the switch and re-enabled at the end.
     */
    public void onTabClick(View view) {
        view.setEnabled(false);
        courseAuthorTab.setSelected(false);
        courseScheduleTab.setSelected(false);
        courseDescTab.setSelected(false);
        view.setSelected(true);
        String newFragmentKey = null;
        if (view.getId() == R.id.course_desc_tab) {
            newFragmentKey = DESC;
            if (fragmentMap.get(DESC) == null) {
                fragmentMap.put(DESC, new OnLineCourseDetailDescFragment());
            }
        } else if (view.getId() == R.id.course_schedule_tab) {
            newFragmentKey = SCHEDULE;
            if (fragmentMap.get(SCHEDULE) == null) {
                fragmentMap.put(SCHEDULE, new OnLineCourseDetailScheduleFragment());
            }
        } else if (view.getId() == R.id.course_author_tab) {
            newFragmentKey = AUTHOR;
            if (fragmentMap.get(AUTHOR) == null) {
                fragmentMap.put(AUTHOR, new OnLineCourseDetailAuthorFragment());
            }
        }
        //将fragmentMap中已添加的fragment全部隐藏
        Flowable.fromIterable(fragmentMap.keySet())
                .filter((key) -> getSupportFragmentManager().findFragmentByTag(key) != null)
                .subscribe((key) -> {
                    ((OnScrollChangedCallback) fragmentMap.get(key)).scrollToTop();
                    // Every fragment in the map must implement OnScrollChangedCallback because of
                    // the cast above. Each one found by tag is scrolled to top and hidden before
                    // the chosen tab is shown.
                    getSupportFragmentManager().beginTransaction().hide(getSupportFragmentManager().findFragmentByTag(key)).commitAllowingStateLoss();
                });
        // Resets the header to its unshifted position, matching the newly shown fragment scrolled
        // to its top.
        changeHeaderMarginTop(0);
        Fragment mFragmentByTag = getSupportFragmentManager().findFragmentByTag(newFragmentKey);
        // There are three cases: a fragment found by tag is shown; an instance already added but
        // not found by tag is shown; otherwise it is added to the container under its key.
        if (mFragmentByTag == null) {
            //        判断是否已添加该fragment
            if (fragmentMap.get(newFragmentKey).isAdded()) {//是否添加到Activity
                getSupportFragmentManager().beginTransaction().show(fragmentMap.get(newFragmentKey)).commitAllowingStateLoss();
            } else {

                getSupportFragmentManager().beginTransaction().add(R.id.container, fragmentMap.get(newFragmentKey), newFragmentKey).commitAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager().beginTransaction().show(mFragmentByTag).commitAllowingStateLoss();
        }

        view.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer begun in onHttpSuccess is ended only when a response arrived, with the course
        // title attached.
        if (mCourseBeanFromRequest != null)
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("course_name", mCourseBeanFromRequest.getTitle());
                AnalyticsUtil.trackTimerEnd("course_info_view", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @OnClick(R2.id.consult_btn)
    public void onConsultBtnClick(View view) {
        // onHttpSuccess hides this button when there are no consultors. The dialog uses only the
        // first consultor, and the same JSON object is reused by all three choices, each
        // overwriting advice_state.
        if (Utils.isEmptyList(mCourseBeanFromRequest.getConsultors()))
            return;
        AnalyticsUtil.track("click_advice_show");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_name", mCourseBeanFromRequest.getTitle());
            jsonObject.put("course_id", mCourseBeanFromRequest.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogUtil.show(mContext, "咨询", "您可以通过电话或微信向我们咨询，" + mCourseBeanFromRequest.getConsultors().get(0).getName() + "：<font color='#ecb41f'>" + mCourseBeanFromRequest.getConsultors().get(0).getContact_number() + "</font>；微信号：<font color='#ecb41f'>" + mCourseBeanFromRequest.getConsultors().get(0).getWechat_number() + "</font>", "拨打电话", 0, "添加微信", 0, "取消", 0, (dialog, which) -> {
            //拨打电话
            try {
                jsonObject.put("advice_state", "拨打电话");
                AnalyticsUtil.track("click_advice", jsonObject);
                Uri uri = Uri.parse("tel:" + mCourseBeanFromRequest.getConsultors().get(0).getContact_number());
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (dialog, which) -> {
            //复制微信号
            try {
                jsonObject.put("advice_state", "复制微信");
                AnalyticsUtil.track("click_advice", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only when the copy succeeds does a second dialog offer to open WeChat through the
            // share plugin.
            if (CopyUtil.copyText(mContext, mCourseBeanFromRequest.getConsultors().get(0).getWechat_number())) {
                DialogUtil.show(mContext, -1, R.string.go_weixin_dialog_msg, R.string.yes, R.string.no, (dialog1, which1) -> {
                    if (PluginsManager.getShare() != null) {
                        PluginsManager.getShare().openWXClient(mContext);
                    }
                }, (dialog1, which1) -> {

                });
            }
        }, (dialog, which) -> {
            try {
                jsonObject.put("advice_state", "取消");
                AnalyticsUtil.track("click_advice", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void buy(View view) {
        // Repeated fast taps are dropped so the pay page is not opened twice.
        if (Utils.isFastDoubleClick()) return;
        if (mCourseBeanFromRequest.is_auth()) {
            VipCourseDetailActivity.Companion.start(this,mCourseBeanFromRequest.getId());
        } else {
            AnalyticsUtil.track("click_buycourse");
            try {
                // The pay page opens through a custom-scheme uri carrying the course id, with its
                // result returned under PayRequestCode. A launch failure is caught and only
                // logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=pay&type=course&course_id=" + mCourseBeanFromRequest.getId()));
                startActivityForResult(intent, PayRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The share is logged only on RESULT_OK, but the praise dialog is shown whatever the
            // result.
            case ShareCallBackUtil.SHARE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String type = data.getStringExtra("type");
                    String typeStr = ShareCallBackUtil.getTypeStr(type);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "课程");
                        jsonObject.put("share_way", typeStr);
                        jsonObject.put("content_id", mCourseBeanFromRequest.getId());
                        jsonObject.put("content_name", mCourseBeanFromRequest.getTitle());
                        AnalyticsUtil.track("share", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                GoPraiseDialogUtil.show(mContext, "分享");
                break;
            case PayRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // After a payment succeeds the course is marked authorised and redrawn at
                    // once, so the button shows the go-to-class text before the course page opens.
                    mCourseBeanFromRequest.setIs_auth(true);
                    mViewHolder.onTimeChanged(mCourseBeanFromRequest);
                    VipCourseDetailActivity.Companion.start(this,mCourseBeanFromRequest.getId());
                }
                break;

        }
    }

    /**
     * Passes the whole bean as the BEAN extra, which init prefers over a uri id.
     */
    public static void start(Context context, CourseBean courseBean) {
        new ActivityBuilder(context, OnLineCourseDetailActivity.class)
                .extra(BEAN, courseBean)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer ticks every 1000 ms. Ticks before a response arrives are skipped, and the
        // redraw is posted to a view so it runs on the UI thread.
        mCourseTimerUtil = new TimerIntervalUtil(1 * 1000, () -> {
            if (mCourseBeanFromRequest == null || mViewHolder == null) return;
            courseAuthorTab.post(() -> mViewHolder.onTimeChanged(mCourseBeanFromRequest));
        });
        mCourseTimerUtil.startTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while the screen is not in front; onResume creates a fresh timer.
        mCourseTimerUtil.cancelTask();
    }

    public int getHeaderHeight() {
        // Measuring with 0, 0 uses an unspecified spec in both directions, so the result is the
        // header's natural height regardless of its parent.
        mHeader.measure(0, 0);
        return mHeader.getMeasuredHeight();
    }

    public void changeHeaderMarginTop(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        int measuredHeight = detailHeader.getMeasuredHeight();
        // The margin is negated and capped at detailHeader's measured height: with a height of
        // 300, an input of 120 gives -120 and an input of 450 gives -300.
        layoutParams.topMargin = -(topMargin > measuredHeight ? measuredHeight : topMargin);
        mHeader.setLayoutParams(layoutParams);
    }
}
