/*
 * Screen for editing the logged-in user's school name and, optionally, a custom picture, returning
 * the outcome to the caller as an activity result. init reads a DaySignBean extra and the stored
 * login user, then fills the name field, a character counter and the current picture; if either
 * input is missing it finishes at once. Picking goes through camera or gallery, then a square
 * crop, and leaves the cropped file's path in path, while the delete icon clears it and sets
 * isDeleteImg. onSaveClick validates the name and hands path to the presenter, whose callbacks
 * either finish with RESULT_OK or show a failure dialog.
 */
package com.veldevia.app.ui.daysign;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改学校名字
 */
public class ChangeSchoolNameActivity extends BaseActivity implements ChangeSchoolNameContract.View {

    @BindView(R.id.resize_layout)
    SoftKeyboardSizeWatchLayout          mSizeWatchLayout;
    @BindView(R.id.edit_school_name)
    EditText                             mSchoolName;
    /**
     * Read only for its custom_pic to choose the initial picture; it stays null only when init has
     * already finished the activity.
     */
    private DaySignBean mBean = null;
    @BindView(R.id.iv_choose_img)
    SimpleImageView                      iv_choose_img;
    @BindView(R.id.iv_choose_img_delete)
    View                                 iv_choose_img_delete;
    @BindView(R.id.tv_input_count)
    TextView                             tv_input_count;
    ChangeSchoolNameContract.Presenter   mPresenter;
    /**
     * Length bucket of the name as loaded in init, not of the edited text, sent with the analytics
     * event on a successful save.
     */
    String   analyticsValue;
    /**
     * Local path of the cropped image to upload; null makes save send the name alone.
     */
    String            path;
    // 是否可以finish，点击Activity根布局是，生效
    boolean  canFinish   = true;
    View     mDeleteImgGroup;
    /**
     * Set when the user removes the picture and reset when a new one is cropped; it makes
     * onSaveClick also request deletion and is passed back to the caller as isDelete.
     */
    boolean  isDeleteImg = false;
    @Override
    protected int layoutRes() {
        return R.layout.activity_change_school_name;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected void init() {
        setSwipeBackEnable(false);
        if (getIntent().hasExtra("bean")) {
            mBean = (DaySignBean) getIntent().getSerializableExtra("bean");
            //获取键盘状态
            mSizeWatchLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
                @Override
                public void OnSoftPop(int height) {

                }

                @Override
                public void OnSoftClose() {
                }
            });
        } else {
            // Without the bean there is nothing to edit; the return stops init before mBean is
            // dereferenced further down.
            finish();
            return;
        }
        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        if (loginUser == null) {
            finish();
            return;
        }
        //初始化学校名字
        mSchoolName.setText(loginUser.getSchool_name());
        mSchoolName.setSelection(mSchoolName.getText().length());

        // The starting count is capped at 12: a 15-character name shows 12/12, a 5-character one
        // 5/12.
        int num=mSchoolName.length()<=12?mSchoolName.length():12;
        tv_input_count.setText(num+"/12");
        if(mSchoolName.length()<3){
            analyticsValue ="3个字以下";
        }else {
            analyticsValue ="3个字及以上";
        }
        mSchoolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // After an edit the raw length is shown without the cap, so a name edited to 14
                // characters reads 14/12.
                tv_input_count.setText(editable.length()+"/12");
            }
        });
        mPresenter = new ChangeSchoolNamePresenter(this);
        // With no custom picture the add placeholder is shown and the delete icon keeps its layout
        // state; with one, the picture is loaded and the delete icon shown, which in turn blocks
        // ChooseImg.
        if(TextUtils.isEmpty(mBean.getCustom_pic())){
            iv_choose_img.setImageResource(R.mipmap.day_sign_add_img);
        }else{
            ImageLoaderUtil.displayImage(mBean.getCustom_pic(),iv_choose_img);
            iv_choose_img_delete.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.iv_choose_img)
    void ChooseImg() {
        // The delete icon's visibility acts as the has-picture flag: while it is visible, tapping
        // the picture does nothing, so a picture must be deleted before another is chosen.
        if (iv_choose_img_delete.getVisibility() == View.GONE) {
            ImageUtil.choosePicture(this, "选择图片");
        }

    }
    @OnClick(R.id.iv_choose_img_delete)
    void deleteChooseImg() {
        // Clearing path makes the next save skip the upload and send the name alone.
        path=null;
        isDeleteImg=true;
        iv_choose_img.setImageResource(R.mipmap.day_sign_add_img);
        iv_choose_img_delete.setVisibility( View.GONE);
    }
    /**
     * 点击取消按钮
     */
    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }
    /**
     * 点击确定按钮
     */
    @OnClick(R.id.save)
    public void onSaveClick(View v) {
       String text= mSchoolName.getText().toString();
        // The name must match both regex resources; failing either one shows the same error toast
        // and nothing is sent.
        if (!Utils.checkStr(getString(R.string.regex_school_name), text)
                ||!Utils.checkStr(getString(R.string.regex_school_name1), text)) {
           ToastUtil.getInstance().showToast(R.string.school_name_chinese_error);
            return;
        }
        // deleteImg and save each start their own request; save does not wait for the deletion
        // result.
        if(isDeleteImg){
            mPresenter.deleteImg();
        }
       mPresenter.save(mSchoolName.getText().toString(),path);
    }

    /**
     * 布局背景被点击，关闭
     */
    @OnClick(R.id.resize_layout)
    public void onBackgroundClick(View v) {
        // canFinish turns false once a failure dialog is up, so background taps then leave closing
        // to the dialog's button.
        if (canFinish) {
            finish();
        }
    }

    @Override
    public void saveCallBack(UserBean bean,String customPic) {
        //收集修改学校名字事件
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_name_length", analyticsValue);
            AnalyticsUtil.track("signin_edit_school_name", jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putExtra("schoolName", bean.getSchool_name());
        // customPic is the uploaded picture URL, or null when the save sent the name only.
        data.putExtra("customPic", customPic);
        data.putExtra("isDelete", isDeleteImg);
        setResult(RESULT_OK, data);
        finish();
    }
    @Override
    public void saveCallBack(UserBean bean) {
       // Name-only saves reuse the two-argument callback with a null picture URL.
       this.saveCallBack(bean,null);
    }
    @Override
    public void uploadImgSuccess(String path) {

    }

    @Override
    public void deleteImgSuccess() {

    }

    @Override
    public void saveSchoolNameFail(String msg) {
        //不可finish
        canFinish = false;
        // The dialog's button finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        DialogUtil.show(mContext, getString(R.string.school_name_change_fail), msg, getString(R.string.i_got_it), (dialog, which) -> finish());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImageUtil.REQUEST_CAMERA:
            case ImageUtil.REQUEST_GALLERY:
                // The raw pick is stored first and later replaced by the crop result; an empty
                // path means nothing was picked, so no crop starts.
                path=ImageUtil.onActivityResult(this, requestCode, resultCode, data);
                if(!TextUtils.isEmpty(path)){
                    // The fixed 128:128 ratio gives a square crop, and results smaller than 50x50
                    // are refused.
                    CropImage.activity(Uri.fromFile(new File(path)))
                            .setAllowCounterRotation(false)//不允许相反旋转
                            .setAllowRotation(true)//允许旋转
                            .setAllowFlipping(false)//不允许翻转
                            .setAspectRatio(128, 128)
                            .setMinCropResultSize(50, 50)//最小裁剪尺寸
                            .setFixAspectRatio(true)
                            .setGuidelines(CropImageView.Guidelines.ON)//规则
                            .start(this);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // path is cleared before the result is checked, so only a successful crop leaves a
                // file for save to upload.
                path=null;
                if (resultCode == RESULT_OK) {
                    path=result.getUri().getPath();
                    if(!TextUtils.isEmpty(path)){
                        pickSuccess();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                    ToastUtil.getInstance().showToast("图片裁剪失败");
                }
                break;
        }
    }
    /**
     * Called only after a successful crop: the new picture cancels any pending delete and shows
     * the delete icon, which disables ChooseImg until the picture is deleted.
     */
    private void pickSuccess(){
        isDeleteImg=false;
        ImageLoaderUtil.loadFile(path,iv_choose_img,ImageLoaderUtil.dp2px(mContext,240),ImageLoaderUtil.dp2px(mContext,240));
        iv_choose_img_delete.setVisibility(View.VISIBLE);
    }
}
