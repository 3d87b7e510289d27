/*
 * Abstract base for the online course detail tabs: init reads the serialized course bean and the
 * authId string from the fragment arguments into public fields for subclasses to use.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import com.veldevia.base.ui.BaseFragment;
import com.veldevia.lib.course.bean.CourseBean;

public abstract class BaseOnlineCourseDetailFragment extends BaseFragment {

    public CourseBean bean = null;

    public String authId = null;

    @Override
    protected void init() {
        bean = (CourseBean) getArguments().getSerializable("bean");
        authId = getArguments().getString("authId");
    }

}
