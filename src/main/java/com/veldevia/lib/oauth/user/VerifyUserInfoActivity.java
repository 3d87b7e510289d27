/*
 * Collects the mobile number, SMS code, school name, school scale and address that scoped OAuth
 * requests need, pre-filling them from the logged-in user. Text watchers keep the submit button
 * enabled only while phone, code and school name all have text. The verification button sends an
 * SMS code through the register presenter. Submit validates every field and then passes a
 * parameter map to the update presenter. On success it returns RESULT_OK, which lets the web
 * activity go on to the consent screen.
 */
package com.veldevia.lib.oauth.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.R2;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.MobileLoginBean;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.info.UpdateUserInfoBaseActivity;
import com.veldevia.user.ui.register.IRegisterPresenter;
import com.veldevia.user.ui.register.IRegisterSecondStepView;
import com.veldevia.user.ui.register.RegisterPresenterImpl;
import com.veldevia.user.ui.register.RegisterThirdStepActivity;
import com.veldevia.user.widget.EditTextLayout;
import com.veldevia.user.widget.button.TimerButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录完善个人信息
 */
public class VerifyUserInfoActivity extends UpdateUserInfoBaseActivity implements IRegisterSecondStepView,
        EditTextLayout.SimpleTextWatcher, VerifyUserInfoContract.View {

    @BindView(R2.id.phone)
    EditTextLayout mPhoneEditText;
    @BindView(R2.id.verification_btn)
    TimerButton mVerificationBtn;
    @BindView(R2.id.verification_code)
    EditTextLayout mVerificationCode;
    @BindView(R2.id.school_name)
    EditTextLayout mSchoolName;
    @BindView(R2.id.submit)
    Button mSubmit;
    @BindView(R2.id.school_scale_error_msg)
    TextView mSchoolScaleErrorMsg;
    @BindView(R2.id.area_error_msg)
    TextView mAreaErrorMsg;


    /**
     * The update presenter submits the profile; the register presenter is used here to send SMS
     * codes and drive the timer.
     */
    VerifyUserInfoContract.Presenter mUpdatePresenter;
    IRegisterPresenter mVCodePresenter;
    /**
     * Phone number captured when a code was requested. getPhoneNumber returns this rather than the
     * live field text, and it stays null until the first request.
     */
    private String mFinalPhone;


    @Override
    protected void init() {
        UserBean bean = UserDaoHelper.getInstance().getLoginUser();
        // Without a login the screen closes before super.init() runs and before any presenter is
        // created.
        if (bean == null) {
            LoginUtil.startLoginActivity(mContext);
            finish();
            return;
        }
        super.init();
        mVCodePresenter = new RegisterPresenterImpl(this);
        mUpdatePresenter = new VerifyUserInfoPresenterImpl(this);
        // An existing mobile number is locked in and the code step is skipped. The code field and
        // its button are hidden, and the field gets a fixed value so the emptiness checks in
        // submit and afterTextChanged pass. That value is still sent as smscode.
        if (!TextUtils.isEmpty(bean.getMobile())) {
            mPhoneEditText.setText(bean.getMobile());
            mPhoneEditText.setEnabled(false);
            mVerificationCode.setVisibility(View.GONE);
            mVerificationBtn.setVisibility(View.GONE);
            mVerificationCode.setText("9876");
        }
        mPhoneEditText.addRegex(R.string.regex_phone, R.string.entry_true_phone);
        mVerificationCode.addRegex(R.string.regex_v_code, R.string.entry_true_vcode);
        // School name is capped at 20 characters and must match two patterns, both of which report
        // the same error text.
        mSchoolName.setMax(20);
        if (!TextUtils.isEmpty(bean.getSchool_name())) {
            mSchoolName.setText(bean.getSchool_name());
        }
        mSchoolName.addRegex(R.string.regex_school_name, R.string.school_name_chinese_error);
        mSchoolName.addRegex(R.string.regex_school_name1, R.string.school_name_chinese_error);
        mVerificationCode.setWatcher(this);
        mSchoolName.setWatcher(this);
        mPhoneEditText.setWatcher(this);
        // Address and school scale come from the stored user. The final afterTextChanged sets the
        // button state for all the pre-filled values.
        setTextAndTag(AddressRequestCode, bean.getAddress());
        setTextAndTag(StudentScaleRequestCode, bean.getSchoolScale());
        afterTextChanged();
    }

    @Override
    public void setTextAndTag(int resource, ArrayList<UserDataCheckBean> list) {
        switch (resource) {
            case StudentScaleRequestCode:
                mSchoolScaleErrorMsg.setVisibility(View.GONE);
                break;
            case AddressRequestCode:
                mAreaErrorMsg.setVisibility(View.GONE);
                break;
        }
        super.setTextAndTag(resource, list);
    }


    @Override
    protected int layoutRes() {
        return R.layout.activity_verify_user_info;
    }

    @OnClick({R2.id.submit, R2.id.verification_btn})
    public void onSubmitClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Utils.closeSoftKeyboard(mContext);
        if (view.getId() == R.id.submit) {
            submit();
        } else if (view.getId() == R.id.verification_btn) {
            // Clearing focus first, then running the empty and pattern checks, stops a code being
            // requested for a blank or malformed number.
            mPhoneEditText.clearFocus();
            if (mPhoneEditText.isEmpty(true)) {
                return;
            }

            if (!mPhoneEditText.check()) {
                return;
            }
            mFinalPhone = mPhoneEditText.getText();
            // The request goes through sendOAuthSms via getFlowable.
            mVCodePresenter.sendVerificationCode("", getFlowable());
        }
    }


    @Override
    public void requestPhoneError(String msg) {
        mPhoneEditText.requestError(true, msg);
    }

    @Override
    public void requestVcodeError(String msg) {
        mVerificationCode.requestError(true, msg);
    }

    public void submit() {
        mPhoneEditText.clearFocus();
        mVerificationCode.clearFocus();
        mSchoolName.clearFocus();
        // Checks run in a fixed order and stop at the first failure. First come emptiness checks
        // on code, phone and school name, then the patterns, then the address and school scale
        // lists.
        if (mVerificationCode.isEmpty()) {
            mVerificationCode.requestError(true, getString(R.string.entry_verification_code));
            return;
        }
        if (mPhoneEditText.isEmpty()) {
            mPhoneEditText.requestError(true, getString(R.string.entry_phone));
            return;
        }
        if (mSchoolName.isEmpty()) {
            mSchoolName.requestError(true, getString(R.string.entry_school_name));
            return;
        }
        // The || short-circuits, so only the first field that fails its pattern has its check run.
        if (!mVerificationCode.check() || !mPhoneEditText.check() || !mSchoolName.check()) {
            return;
        }
        if (Utils.isEmptyList(getUserDataCheckBeenList(area))) {
            mAreaErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        if (Utils.isEmptyList(getUserDataCheckBeenList(schoolScale))) {
            mSchoolScaleErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mPhoneEditText.getText());
        map.put("smscode", mVerificationCode.getText());
        map.put("school_name", mSchoolName.getText());
        getSchoolScaleParam(map);
        getAddressParam(map);

        mUpdatePresenter.updateUserInfo(map);
    }

    @Override
    public void startTimer() {
        mVerificationBtn.start(System.currentTimeMillis());
    }

    @Override
    public String getVerificationCode() {
        return mVerificationCode.getText().toString().trim();
    }


    @Override
    public void afterTextChanged() {
        // Only phone, code and school name gate the button. Address and school scale are checked
        // on submit instead.
        if (mVerificationCode.isEmpty() || mPhoneEditText.isEmpty() || mSchoolName.isEmpty()) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    @Override
    public String getPhoneNumber() {
        return mFinalPhone;
    }

    @Override
    public void startRegisterInviteCodeStep() {
        RegisterThirdStepActivity.start(mContext, new MobileLoginBean());
    }

    @NonNull
    private IRegisterPresenter.GetObservableCallBack getFlowable() {
        // Supplies the register presenter with the request for sending the code, backed by
        // UserApiService.sendOAuthSms.
        return (map) -> RetrofitUtils.getApiService(UserApiService.class)
                .sendOAuthSms(map);
    }

    @Override
    public void setVerificationCode(String vcode) {
        mVerificationCode.setText(vcode);
    }

    @Override
    public void updateSuccessCallBack() {
        // RESULT_OK lets the web activity, under its profile request code, open the consent
        // screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean needTrackAppViewScreen() {
        return true;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }
}
