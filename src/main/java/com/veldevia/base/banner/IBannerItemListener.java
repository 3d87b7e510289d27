/*
 * Callback for banner clicks, given the clicked data index and bean.
 */
package com.veldevia.base.banner;

public interface IBannerItemListener {
    void onBannerItemClick(int pos, BannerBean item);
}
