/*
 * Phone registration screen, the view half of a presenter pair: init creates the presenter with
 * this view, looks up the four fields and wires both buttons. The code button asks the presenter
 * to send an SMS, and the submit button hands it the password. The presenter answers through this
 * class's view methods: startTimer, setVerificationCode, the two error setters and
 * startRegisterInviteCodeStep. Because the fields are only set in init, no click or callback can
 * be handled before it runs.
 */
package com.veldevia.user.ui.register;

import android.view.View;
import android.widget.EditText;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.user.R;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.MobileLoginBean;
import com.veldevia.user.widget.button.TimerButton;
import com.veldevia.user.widget.edittext.PhoneEditText;

/**
 * Registration by phone (tengyue://register, from the sign-in page): number, SMS code with the
 * resend timer, password. The new account goes on to the profile step.
 */
public class RegisterSecondStepActivity extends BaseRegisterActivity implements IRegisterSecondStepView, View.OnClickListener {
    PhoneEditText phone;
    EditText verificationCode;
    TimerButton verificationBtn;
    EditText password;
    IRegisterPresenter presenter;

    @Override
    protected int layoutRes() {
        return R.layout.activity_reg_second_step;
    }

    @Override
    protected void init() {
        presenter = new RegisterPresenterImpl(this);
        phone = getViewById(R.id.phone);
        verificationCode = getViewById(R.id.verification_code);
        verificationBtn = getViewById(R.id.verification_btn);
        password = getViewById(R.id.password);
        verificationBtn.setOnClickListener(this);
        getViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verification_btn) {
            // The presenter builds the request map itself; the lambda only tells it which endpoint
            // receives that map, sendSms on the Retrofit user API.
            presenter.sendVerificationCode(getPhoneNumber(),
                    map -> RetrofitUtils.getApiService(UserApiService.class).sendSms(map));
        } else if (v.getId() == R.id.submit) {
            presenter.sendVCodeAndPassWord(password.getText().toString());
        }
    }

    @Override
    public void startRegisterInviteCodeStep() {
        RegisterThirdStepActivity.start(mContext, new MobileLoginBean());
    }

    @Override
    public void requestVcodeError(String errorMessage) {
        // setError shows the message on the field itself rather than in a separate dialog or
        // toast.
        verificationCode.setError(errorMessage);
    }

    @Override
    public void requestPhoneError(String errorMessage) {
        phone.setError(errorMessage);
    }

    @Override
    public void setVerificationCode(String code) {
        verificationCode.setText(code);
    }

    @Override
    public String getPhoneNumber() {
        // The number is trimmed, so spaces pasted around it are neither checked nor sent.
        return phone.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return verificationCode.getText().toString().trim();
    }

    @Override
    public void startTimer() {
        // The button counts its resend delay from the current wall-clock time given here.
        verificationBtn.start(System.currentTimeMillis());
    }
}
