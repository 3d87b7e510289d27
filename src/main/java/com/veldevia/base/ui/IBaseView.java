package com.veldevia.base.ui;

import android.content.Context;

/**
 * 定义activity和fragment都能用到的共同方法类
 */

public interface IBaseView {

    /**
     * 获得上下文
     */
    Context getContext();
}
