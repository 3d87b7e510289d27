package com.veldevia.lib.base.bean;

import java.io.Serializable;

/**
 * Base of the beans a list marks as read (articles, audio, courses): the read flag the list rows
 * colour by and the read history sets.
 */
public class BaseReadBean implements Serializable {

    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
