/*
 * Base screen for editing a user's profile: it binds the profile rows, opens the picture chooser
 * or a selection list when a row is clicked, and turns each result into shown text plus a stored
 * selection. userDataItemClick maps a row to a list type and request code; onActivityResult routes
 * the returned list by that same code to setTextAndTag, which writes names and keeps the full list
 * as the view's tag under R.id.tag_data. The check methods then validate the shown text, and the
 * get...Param methods read those tags to fill the server parameter map under the
 * UserInfoServerParams_ keys.
 */
package com.veldevia.user.ui.info;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.user.R;
import com.veldevia.user.base.BaseUserActivity;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.ui.register.choose.UserDataCheckListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public abstract class UpdateUserInfoBaseActivity extends BaseUserActivity
        implements View.OnClickListener, IUserInfoView {

    // 每一个userdatacheck请求code统一规定
    public static final int GradeRequestCode = 11;
    public static final int DutyRequestCode = 12;
    public static final int AddressRequestCode = 13;
    public static final int StudentScaleRequestCode = 14;
    public static final int CourseRequestCode = 15;
    public static final int NameRequestCode = 16;
    public static final int SchoolNameRequestCode = 17;
    public static final int SchoolTypeRequestCode = 18;

    /**
     * Server parameter names; grade, course and class type are sent as JSON arrays of ids, while
     * duty, address and scale carry a single id.
     */
    public static final String UserInfoServerParams_NickName = "nickname";
    public static final String UserInfoServerParams_SchoolName = "school_name";// 学校名称
    public static final String UserInfoServerParams_Duty = "duty_id";// 当前职务
    public static final String UserInfoServerParams_Address = "address_id";// 地区
    public static final String UserInfoServerParams_Grade = "grade_list";// 授课年级
    public static final String UserInfoServerParams_Course = "course_list";// 授课科目
    public static final String UserInfoServerParams_Scale = "student_num";// 学校规模
    public static final String UserInfoServerParams_Type = "classtype_list";// 课堂类型


    /**
     * Clickable rows; any of these may be absent from a layout, which init allows for.
     */
    protected View avatarBtn;
    protected View areaBtn;
    protected View jobBtn;

    protected View schoolGradeBtn;
    protected View schoolScaleBtn;
    protected View schoolCourseBtn;
    protected View schoolTypeBtn;

    /**
     * Display fields; the list-backed ones also keep the chosen entries as a tag under
     * R.id.tag_data.
     */
    protected ImageView avatar;
    protected TextView name;
    protected TextView school;
    protected TextView duty;
    protected TextView area;
    protected TextView schoolGrade;
    protected TextView schoolCourse;
    protected TextView schoolScale;
    protected TextView schoolType;

    /**
     * Local file of the chosen avatar, replaced on each camera or gallery result and read through
     * getAvatarPath.
     */
    public String path;

    @Override
    protected void init() {
        avatarBtn = getViewById(R.id.user_info_avatar_btn);
        areaBtn = getViewById(R.id.user_info_area_btn);
        jobBtn = getViewById(R.id.user_info_duty_btn);

        schoolGradeBtn = getViewById(R.id.user_info_school_grade_btn);
        schoolScaleBtn = getViewById(R.id.user_info_school_scale_btn);
        schoolCourseBtn = getViewById(R.id.user_info_school_course_btn);
        schoolTypeBtn = getViewById(R.id.user_info_school_type_btn);

        avatar = (ImageView) getViewById(R.id.avatar);
        name = (TextView) getViewById(R.id.name);
        school = (TextView) getViewById(R.id.school);
        duty = (TextView) getViewById(R.id.duty);
        area = (TextView) getViewById(R.id.area);
        schoolGrade = (TextView) getViewById(R.id.school_grade);
        schoolCourse = (TextView) getViewById(R.id.school_course);
        schoolScale = (TextView) getViewById(R.id.school_scale);
        schoolType = (TextView) getViewById(R.id.school_type);

        // Rows missing from the current layout get no listener, so a layout may leave some of them
        // out.
        if (avatarBtn != null) {
            avatarBtn.setOnClickListener(this);
        }
        if (areaBtn != null) {
            areaBtn.setOnClickListener(this);
        }
        if (jobBtn != null) {
            jobBtn.setOnClickListener(this);
        }
        if (schoolGradeBtn != null) {
            schoolGradeBtn.setOnClickListener(this);
        }
        if (schoolScaleBtn != null) {
            schoolScaleBtn.setOnClickListener(this);
        }
        if (schoolCourseBtn != null) {
            schoolCourseBtn.setOnClickListener(this);
        }
        if (schoolTypeBtn != null) {
            schoolTypeBtn.setOnClickListener(this);
        }
    }

    /**
     * 除头像的点击以外的点击
     *
     * @param v button view
     */
    public void userDataItemClick(View v) {
        // These defaults fit grade, course and class type: multi-select without the one-step flag;
        // the branches below override them for the other rows.
        UserDataCheckListActivity.UserDataCheckType type = UserDataCheckListActivity.UserDataCheckType.Grade;
        TextView data = null;
        boolean isMultiSelect = true;
        boolean isShowOneStep = false;
        int requestCode = -1;

        if (v.getId() == R.id.user_info_school_grade_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Grade;
            data = schoolGrade;
            requestCode = GradeRequestCode;
        } else if (v.getId() == R.id.user_info_duty_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Duty;
            data = duty;
            isMultiSelect = false;
            requestCode = DutyRequestCode;
        } else if (v.getId() == R.id.user_info_area_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Address;
            // Address is the only row opened with the one-step flag, which is passed as 1 in the
            // extra.
            isShowOneStep = true;
            isMultiSelect = false;
            data = area;
            requestCode = AddressRequestCode;
        } else if (v.getId() == R.id.user_info_school_scale_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Scale;
            isMultiSelect = false;
            data = schoolScale;
            requestCode = StudentScaleRequestCode;
        } else if (v.getId() == R.id.user_info_school_course_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Course;
            data = schoolCourse;
            requestCode = CourseRequestCode;
        } else if (v.getId() == R.id.user_info_school_type_btn) {
            type = UserDataCheckListActivity.UserDataCheckType.Type;
            data = schoolType;
            requestCode = SchoolTypeRequestCode;
        }

        // A view id with no branch leaves data null, so nothing is opened.
        if (data == null) {
            return;
        }

        // The selection stored on the field is passed as the preset, so the list reopens with
        // those entries; it is null until a selection has been stored.
        ArrayList<UserDataCheckBean> select = (ArrayList<UserDataCheckBean>) data.getTag(R.id.tag_data);
        UserDataCheckListActivity.UserDataCheckExtra extra = new UserDataCheckListActivity.UserDataCheckExtra(
                isShowOneStep ? 1 : 0, isMultiSelect, type, select);
        // The request code is what onActivityResult later uses to route the returned list to the
        // right field.
        startActivityForResult(UserDataCheckListActivity.createIntent(mContext, extra), requestCode);
    }

    @Override
    public void onClick(View v) {
        // The avatar row opens the picture chooser; every other row goes to the selection list.
        if (v.getId() == R.id.user_info_avatar_btn) {

            ImageUtil.choosePicture(this);
        } else {
            userDataItemClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照或从相册选择图片的返回
            case ImageUtil.REQUEST_CAMERA:
            case ImageUtil.REQUEST_GALLERY: {
                // path is replaced even by an empty result, but the preview changes only when a
                // file path came back, shown as a circle from a file URI.
                path = ImageUtil.onActivityResult(this, requestCode, resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    ImageLoaderUtil.displayCircleImage("file://" + path, R.mipmap.default_circle_avatar, avatar);
                }
                break;
            }
            default: {
                // Any other request code expects the chosen list under the extra key data; a
                // result without data or with another type is ignored.
                if (data != null) {
                    Serializable s = data.getSerializableExtra("data");
                    if (s instanceof ArrayList) {
                        setTextAndTag(requestCode, (ArrayList<UserDataCheckBean>) s);
                    }
                }
                break;
            }
        }
    }

    public void setTextAndTag(int requestCode, ArrayList<UserDataCheckBean> s) {
        // An empty selection leaves the field's text and stored list unchanged.
        if (s.size() == 0) {
            return;
        }

        UserDataCheckBean data = s.get(0);
        String str = "";

        // Codes without a case, such as NameRequestCode, change nothing.
        switch (requestCode) {
            case GradeRequestCode: {
                // Shows at most three names, each preceded by a space: grades A to E give the text
                // " A B C", while the tag keeps all five.
                for (int i = 0; i < Math.min(s.size(), 3); i++) {
                    str += " " + s.get(i).getName();
                }
                schoolGrade.setText(str);
                schoolGrade.setTag(R.id.tag_data, s);
                break;
            }
            case DutyRequestCode: {
                duty.setText(data.getName());
                duty.setTag(R.id.tag_data, s);
                break;
            }
            case AddressRequestCode: {
                // Address shows the first two entries on one line, e.g. province P and city C give
                // "P C", so this result needs at least two entries.
                UserDataCheckBean one = s.get(1);
                area.setText(data.getName() + " " + one.getName());
                area.setTag(R.id.tag_data, s);
                break;
            }
            case CourseRequestCode: {
                // Same three-name cap as the grade case.
                for (int i = 0; i < Math.min(s.size(), 3); i++) {
                    str += " " + s.get(i).getName();
                }
                schoolCourse.setText(str);
                schoolCourse.setTag(R.id.tag_data, s);
                break;
            }
            case StudentScaleRequestCode: {
                schoolScale.setText(data.getName());
                schoolScale.setTag(R.id.tag_data, s);
                break;
            }
            case SchoolTypeRequestCode: {
                // Class type text shows only the first name, even when several were chosen.
                for (int i = 0; i < Math.min(s.size(), 1); i++) {
                    str += " " + s.get(i).getName();
                }
                schoolType.setText(str);
                schoolType.setTag(R.id.tag_data, s);
                break;
            }

        }
    }

    /**
     * 姓名是否合理
     */
    public boolean checkName() {
        // Valid when the name field holds any non-blank text.
        return !TextUtils.isEmpty(getNickName());
    }

    @NonNull
    public String getNickName() {
        // Trimmed, so a name made only of spaces reads as empty.
        return name.getText().toString().trim();
    }

    /**
     * 学校名字是否存在
     */
    public boolean checkSchoolName() {
        String schoolStr = getSchoolName();
        return !TextUtils.isEmpty(schoolStr);
    }

    @NonNull
    public String getSchoolName() {
        return school.getText().toString().trim();
    }

    /**
     * 职务是否为空
     */
    public boolean checkDuty() {
        // Checks only the shown text, not the stored selection.
        return !TextUtils.isEmpty(duty.getText().toString().trim());
    }

    /**
     * 省市是否为空
     */
    public boolean checkArea() {
        return !TextUtils.isEmpty(area.getText().toString().trim());
    }

    /**
     * 获取学校规模的传参
     */
    public void getSchoolScaleParam(Map<String, String> paramMap) {
        // Sends the id of the first stored scale; with no stored selection the key is left out of
        // the map.
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(schoolScale);
        if (scales != null && scales.size() > 0) {
            paramMap.put(UserInfoServerParams_Scale, scales.get(0).getId());
        }
    }

    protected ArrayList<UserDataCheckBean> getUserDataCheckBeenList(View view) {
        // Returns the list setTextAndTag stored on the view, or null if none was stored.
        return (ArrayList<UserDataCheckBean>) view.getTag(R.id.tag_data);
    }

    /**
     * 获取学校科目的传参
     */
    public void getSchoolCourseParam(Map<String, String> paramMap) {
        // All chosen course ids go in as one JSON array string, e.g. ids 3 and 5 become ["3","5"];
        // nothing is added when no course was chosen.
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(schoolCourse);
        if (scales != null && scales.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < scales.size(); i++) {
                jsonArray.put(scales.get(i).getId());
            }
            paramMap.put(UserInfoServerParams_Course, jsonArray.toString());
        }
    }

    /**
     * 获取课堂类型的传参
     */
    public void getSchoolTypeParam(Map<String, String> paramMap) {
        // Same JSON array form as courses, though the screen text shows only the first type.
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(schoolType);
        if (scales != null && scales.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < scales.size(); i++) {
                jsonArray.put(scales.get(i).getId());
            }
            paramMap.put(UserInfoServerParams_Type, jsonArray.toString());
        }
    }

    /**
     * 获取授课年级的传参
     */
    public void getSchoolGradeParam(Map<String, String> paramMap) {
        // Same JSON array form; all grades are sent, not only the three shown.
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(schoolGrade);
        if (scales != null && scales.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < scales.size(); i++) {
                jsonArray.put(scales.get(i).getId());
            }
            paramMap.put(UserInfoServerParams_Grade, jsonArray.toString());
        }
    }

    /**
     * 获取地区的传参
     */
    public void getAddressParam(Map<String, String> paramMap) {
        // Uses the last entry's id, the most specific level, e.g. the city id for a
        // province-then-city pick; unlike the methods above it needs a stored, non-empty list.
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(area);
        paramMap.put(UserInfoServerParams_Address, scales.get(scales.size() - 1).getId());
    }

    /**
     * 获取职业的传参
     */
    public void getDutyParam(Map<String, String> paramMap) {
        ArrayList<UserDataCheckBean> scales = getUserDataCheckBeenList(duty);
        // Duty is single-select, so the first entry's id is the chosen duty; this also needs a
        // stored selection.
        paramMap.put(UserInfoServerParams_Duty, scales.get(0).getId());
    }

    /**
     * 获取头像地址
     */
    @Override
    public String getAvatarPath() {
        // Null until a camera or gallery result has been handled.
        return path;
    }


}
