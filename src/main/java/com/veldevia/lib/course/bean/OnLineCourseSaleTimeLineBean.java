package com.veldevia.lib.course.bean;

import java.io.Serializable;

/**
 * One step of an online course's sale strategy.
 */
public class OnLineCourseSaleTimeLineBean implements Serializable {

    long start_ts;
    /** 100 not on sale, 200 presale soon, 300 on sale, 400 sale stopped */
    int sale_status;
    double price;

    public long getStart_ts() {
        return start_ts * 1000;
    }

    public int getSale_status() {
        return sale_status;
    }

    public double getPrice() {
        return price;
    }
}
