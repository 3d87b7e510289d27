/*
 * Verification view that can also show an error message for the phone number.
 */
package com.veldevia.user.ui.register;

public interface IRequestViewError extends IVerificationCommonView {
    void requestPhoneError(String errorMessage);
}
