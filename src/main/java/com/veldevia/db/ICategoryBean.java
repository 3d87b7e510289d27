package com.veldevia.db;

/**
 * 标识
 */

public interface ICategoryBean {
    void setUnReadTotal(int total);

    String getCategoryId();

    int getDocTotal();
}
