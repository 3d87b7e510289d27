package com.veldevia.lib.share.listener;

import com.veldevia.lib.third.common.share.ShareWay;

/**
 * The host of the share panel, told how the share ended.
 */
public interface IShareCallBackActivity {
    void onShareCallBack(boolean success, ShareWay shareWay);
}
