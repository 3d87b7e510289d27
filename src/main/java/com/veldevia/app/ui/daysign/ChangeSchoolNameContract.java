/*
 * Contract between the school name screen and its presenter: the presenter saves the name alone or
 * with an uploaded picture, can delete the picture, and reports back through the view callbacks.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.dao.user.UserBean;

public interface ChangeSchoolNameContract {
    interface View extends IBaseView{
        /**
         * 保存成功回调
         */
        void saveCallBack(UserBean bean);

        void saveCallBack(UserBean bean,String customPic);
        void uploadImgSuccess(String path);
        void deleteImgSuccess();
        /**
         * 保存失败
         */
        void saveSchoolNameFail(String msg);
    }

    interface Presenter{
        /**
         * 保存，学校名+图片
         */
        void save(String schoolName,String imgUrl);
        /**
         * 保存
         */
        void saveSchoolName(String schoolName);
        void uploadImg(String imgPath);
        void deleteImg();
    }
}
