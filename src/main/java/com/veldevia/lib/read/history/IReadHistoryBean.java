/*
 * An item that can be looked up in read history and flagged as read.
 */
package com.veldevia.lib.read.history;

public interface IReadHistoryBean {

    String getId();

    String getReadType();

    void setRead(boolean isRead);
}
