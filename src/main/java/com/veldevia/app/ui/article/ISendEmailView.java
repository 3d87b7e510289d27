/*
 * Receives the email address once a send succeeds.
 */
package com.veldevia.app.ui.article;

import com.veldevia.base.ui.IBaseView;

public interface ISendEmailView extends IBaseView {

    void onSendEmailSuccess(String email);
}
