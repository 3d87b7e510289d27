/*
 * Profile-completion screen that ends registration. It takes the login params bean passed to
 * start. On submit, it checks nickname, school, duty and area, then the nickname and school
 * patterns, and only then has the presenter send getRequestParams. The presenter calls back
 * startHomeActivity, which records analytics, broadcasts the user, posts a RegisterUserBean event,
 * opens the home screen and hands this class to popAllActivity. A timed analytics event begins in
 * onCreate and ends in onDestroy, tagged with a registration way taken from the bean's runtime
 * type.
 */
package com.veldevia.user.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldevia.base.application.ActivityLifeManager;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.R;
import com.veldevia.user.beans.BaseParamsBean;
import com.veldevia.user.beans.MobileLoginBean;
import com.veldevia.user.beans.QQParamsBean;
import com.veldevia.user.beans.WXParamsBean;
import com.veldevia.user.event.RegisterUserBean;
import com.veldevia.user.ui.info.UpdateUserInfoBaseActivity;
import com.veldevia.user.ui.info.UserInfoUtil;
import com.veldevia.user.util.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThirdStepActivity extends UpdateUserInfoBaseActivity implements View.OnClickListener, IRegisterThirdStepView, IMediaGlobalDisable {
    Button submit;
    View editMoreInfoBtn;
    LinearLayout moreInfoLayout;
    IRegisterPresenter presenter;
    /**
     * The login params; a mobile, QQ or WeChat subtype picks the registration-way label, and any
     * other value, including null, is labelled as phone.
     */
    BaseParamsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with trackTimerEnd in onDestroy, so the measured time spans this screen's life.
        AnalyticsUtil.trackTimerBegin("userinfo_view_appear");
    }

    @Override
    protected void init() {
        super.init();
        bean = (BaseParamsBean) getIntent().getSerializableExtra("bean");
        AnalyticsUtil.track("created_account");
        try {
            // Any bean that is not a MobileLoginBean, including a null one, counts as another
            // login way.
            if (!(bean instanceof MobileLoginBean)) {
                AnalyticsUtil.track("click_otherway");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setSwipeBackEnable(false);
        // Built with this screen, which meets the IRegisterThirdStepView cast in updateUserInfo;
        // that method also casts it to IUserInfoView.
        presenter = new RegisterPresenterImpl(this);
        editMoreInfoBtn = getViewById(R.id.edit_more_info_btn);
        moreInfoLayout = (LinearLayout) getViewById(R.id.more_info_layout);
        submit = (Button) getViewById(R.id.submit);
        editMoreInfoBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_reg_third_step;
    }

    @Override
    public void onClick(View v) {
        int statusId = v.getId();
        // The checks stop at the first failure, so only one error dialog appears per tap.
        if (statusId == R.id.submit) {
            if(!checkName()){
                showMissingFieldError(getString(R.string.nickname));
                return;
            }
            if(!checkSchoolName()){
                showMissingFieldError(getString(R.string.school));
                return;
            }
            if(!checkDuty()){
                showMissingFieldError(getString(R.string.duty));
                return;
            }
            if(!checkArea()){
                showMissingFieldError(getString(R.string.area));
                return;
            }
            // The pattern checks run only after every required field is present.
            if (!checkNames()) return;
            presenter.updateUserInfo();
        } else if (statusId == R.id.edit_more_info_btn) {
            // Reveals the optional fields and hides the button; nothing here hides them again.
            moreInfoLayout.setVisibility(View.VISIBLE);
            editMoreInfoBtn.setVisibility(View.GONE);
        } else {
            // Any other clicked id is left to the parent class's handler.
            super.onClick(v);
        }
    }

    private void showMissingFieldError(String fieldLabel){
        // must_complete_info is a format string; the field label fills its placeholder.
        String message = String.format(getString(R.string.must_complete_info),fieldLabel);
        showErrorDialog(message);
    }

    private void showErrorDialog(String errorStr){
        // The dialog has only a confirm button, and both listeners do nothing, so it just reports
        // the error.
        DialogUtil.show(mContext,errorStr, getString(R.string.confirm), null, new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                    }
                }, new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                    }
                }
        );
    }

    private boolean checkNames(){
        // The pattern comes from string resources and is matched against the trimmed input.
        if (!Utils.checkStr(getString(R.string.regex_nickname_chinese), name.getText().toString().trim())) {
            String errorStr = getString(R.string.nickname_chinese_error);
            showErrorDialog(errorStr);
            return false;
        }
        if (!Utils.checkStr(getString(R.string.regex_school_name), school.getText().toString().trim())) {
            String errorStr = getString(R.string.school_name_chinese_error);
            showErrorDialog(errorStr);
            return false;
        }
        return true;
    }



    @Override
    public Map<String, String> getRequestParams() {
        // Builds a new map on each call; updateUserInfo calls it once for the request and again
        // for the size check.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", getNickName());
        getDutyParam(params);
        getAddressParam(params);
        params.put("school_name", getSchoolName());
        getSchoolGradeParam(params);
        getSchoolCourseParam(params);
        getSchoolScaleParam(params);
        getSchoolTypeParam(params);
        return params;
    }

    @Override
    public void startHomeActivity(UserBean userBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The phone label is the default, so a null bean or an unmatched type is still
            // recorded as phone.
            String regWayStr = "手机";
            if (this.bean instanceof MobileLoginBean){
                regWayStr = "手机";
            }
            else if (this.bean instanceof QQParamsBean){
                regWayStr = "QQ";
            }
            else if (this.bean instanceof WXParamsBean){
                regWayStr = "微信";
            }
            jsonObject.put("register_way",regWayStr);
            AnalyticsUtil.track("completer_register", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 设置属性——首次登录时间
         */
        try {
            JSONObject jsonObject = new JSONObject();
            // Sent through the set-once profile call, with the current time formatted by
            // Utils.formater.
            jsonObject.put("first_login", Utils.formater.format(new Date()));
            AnalyticsUtil.profileSetOnce(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Receivers are updated and the event is posted before the home screen starts and the
        // activity stack is cleared.
        UserInfoUtil.sendUpdateUserInfoBroadcast(mContext,userBean);

        EventBus.getDefault().post(new RegisterUserBean(userBean));
        UserUtil.startHomeActivity(mContext,userBean);
        List<Class> list = new ArrayList<>();
        list.add(RegisterThirdStepActivity.class);
        ActivityLifeManager.getInstance().popAllActivity(list);
    }


    @Override
    public void onBackClick() {
        // Replaces the parent's back action with a confirmation; only the confirm button leaves,
        // through confirm.
        DialogUtil.show(mContext, R.string.are_you_sure_give_up, R.string.confirm, R.string.cancel, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which) {
                confirm();
            }
        }, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which) {

            }
        });
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    void confirm(){
        // Calls the parent's back handling directly, so this class's confirmation does not show
        // again.
        super.onBackClick();
    }

    public static void start(Context context, BaseParamsBean bean) {
        // The bean travels as the "bean" extra, which init reads back with getSerializableExtra.
        new ActivityBuilder(context, RegisterThirdStepActivity.class).extra("bean",bean).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSONObject jsonObject = new JSONObject();
        try {
            String regWayStr = "手机";
            if (this.bean instanceof MobileLoginBean){
                regWayStr = "手机";
            }
            else if (this.bean instanceof QQParamsBean){
                regWayStr = "QQ";
            }
            else if (this.bean instanceof WXParamsBean){
                regWayStr = "微信";
            }
            jsonObject.put("appear_from",regWayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ends the timer begun in onCreate, tagged with the same registration-way label used on
        // completion.
        AnalyticsUtil.trackTimerEnd("userinfo_view_appear", jsonObject);
    }
}
