/*
 * Applies point changes returned by the server to the stored login user. The Map form converts the
 * text of any point_info entry to BuyVideoBean.PointInfo through GsonUtil and applies it, then
 * shows any toast_str as a toast; either key may be absent. The PointInfo form copies point,
 * accumulate_point and level onto the user, saves it through UserDaoHelper and posts the updated
 * user on the default EventBus.
 */
package com.veldevia.app.ui.article;

import com.veldevia.app.beans.BuyVideoBean;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleWebChangeScorePresenter {

    /**
     * 修改积分
     *
     * @param map
     */
    public static void changeUserScore(Map map) {

        if (map.containsKey("point_info")) {
            changeUserScore(GsonUtil.jsonToBean(map.get("point_info").toString(), BuyVideoBean.PointInfo.class));
        }
        if (map.containsKey("toast_str")) {
            ToastUtil.getInstance().showToast(map.get("toast_str").toString(), 1);
        }
    }

    protected static void changeUserScore(BuyVideoBean.PointInfo pointInfo) {
        // Expects a logged-in user; the returned user is changed directly.
        UserBean user = UserDaoHelper.getInstance().getLoginUser();
        //修改积分
        user.setScore(pointInfo.point);
        //修改累计积分
        user.setTotalGold(pointInfo.accumulate_point);
        //修改等级
        user.setLevel(pointInfo.level);

        UserDaoHelper.getInstance().addData(new UserBeanTable(user));

        EventBus.getDefault().post(user);
    }

}
