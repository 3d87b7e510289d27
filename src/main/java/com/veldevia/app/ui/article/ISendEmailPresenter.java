/*
 * Sends a document, or a schedule's courseware, to an email address.
 */
package com.veldevia.app.ui.article;

public interface ISendEmailPresenter {
    void sendEmail(String email, String documentId);

    void sendScheduleEmail(String email, String scheduleId);
}
