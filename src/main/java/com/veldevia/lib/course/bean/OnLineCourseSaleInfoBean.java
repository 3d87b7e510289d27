/*
 * Carries sale data for an online course: stock counts, sale status, prices and a list of timed
 * sale strategy entries. The two price getters scale the stored values down by 100, while the
 * other getters return their fields unchanged.
 */
package com.veldevia.lib.course.bean;

import java.io.Serializable;
import java.util.List;

public class OnLineCourseSaleInfoBean implements Serializable {

    int max_amount;
    double prime_price;
    double retail_price;
    int rest_amount;
    int sale_status;
    int sold_amount;
    String strategy_type;
    List<OnLineCourseSaleTimeLineBean> strategy_detail;

    public int getSale_status() {
        return sale_status;
    }

    public List<OnLineCourseSaleTimeLineBean> getStrategy_detail() {
        return strategy_detail;
    }

    /**
     * Divides the stored value by 100 in floating point, so a stored 1990 returns 19.9;
     * getPrime_price does the same.
     */
    public double getRetail_price() {
        return retail_price / 100;
    }

    public double getPrime_price() {
        return prime_price / 100;
    }

    public int getSold_amount() {
        return sold_amount;
    }
}
