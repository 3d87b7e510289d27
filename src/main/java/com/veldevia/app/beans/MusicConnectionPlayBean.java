package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * The audio list (as JSON) and the index that was playing when home closed, resumed on the next
 * start.
 */
public class MusicConnectionPlayBean implements Serializable {

    String list;
    int index;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
