/*
 * Screen that shows a verification code and a web address for listening to courses on a computer,
 * and lets the user share that address. It gives the base detail activity a request for the TurnPC
 * data with no parameters; onHttpSuccess fills the two text views and keeps the bean for the share
 * button.
 */
package com.veldevia.lib.course.ui.course.my.pc;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseDetailActivity;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.ShareCallBackUtil;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.ui.course.my.pc.bean.TurnPC;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.lib.third.inter.PluginsManager;

import io.reactivex.Flowable;

import java.util.Map;

public class TurnPcActivity extends BaseDetailActivity<TurnPC> {

    TurnPC mTurnPC;

    @BindView(R2.id.code)
    TextView mCode;

    @BindView(R2.id.pc_url)
    TextView mPcUrl;


    @Override
    protected void init() {
        super.init();

        // Records the click_comlisten analytics event after the base init has run.
        AnalyticsUtil.track("click_comlisten");
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_turn_pc;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    protected Flowable getFlowable(Map params) {

        // The params map is ignored; the request takes no arguments, in line with the null
        // returned above.
        return RetrofitUtils.getApiService(CourseApiService.class).getTurnPC();
    }

    @Override
    public void onHttpSuccess(TurnPC turnPC) {
        super.onHttpSuccess(turnPC);
        // Kept in a field because the share click handler reads the URL from it later.
        mTurnPC = turnPC;

        // 设置内容
        mCode.setText(turnPC.getCode());
        // Shown as step 1 of the computer-login instructions, with the URL appended.
        mPcUrl.setText("1. 电脑端登录星云课程网址：" + turnPC.getPc_url());
    }

    @OnClick(R2.id.share_bottom_layout)
    public void onShareBtnClick(View view) {
        if (PluginsManager.getShare() != null) {
            // The share bean carries the PC URL both as the link and inside the copy text, plus an
            // icon saved from the launcher mipmap through ImageUtil.
            ShareBean share = new ShareBean("发送听课地址到电脑", mTurnPC.getPc_url(), "星云校长学院电脑版听课入口", "点击此处，输入校验码，即可用电脑听课。", ImageUtil.saveShareImage(mContext, R.mipmap.share_ic_launcher), "电脑端听课网址：" + mTurnPC.getPc_url(), "复制网址");
            share.setShareType(ShareBean.Companion.getNormal());
            PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, share);
        }
    }

}
