/*
 * View for the code-and-password step; it adds moving on to the invite-code step and showing a
 * code error.
 */
package com.veldevia.user.ui.register;

public interface IRegisterSecondStepView extends IRequestViewError {

    void startRegisterInviteCodeStep();

    void requestVcodeError(String errorMessage);

    @Override
    void requestPhoneError(String errorMessage);
}
