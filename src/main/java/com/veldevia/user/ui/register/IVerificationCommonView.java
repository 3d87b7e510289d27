/*
 * View behind SMS code sending: gives the phone and code, fills in a code and starts the resend
 * countdown.
 */
package com.veldevia.user.ui.register;

import com.veldevia.base.ui.IBaseView;

public interface IVerificationCommonView extends IBaseView {

    void setVerificationCode(String verificationCode);

    String getPhoneNumber();

    String getVerificationCode();

    void startTimer();
}
