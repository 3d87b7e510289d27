package com.veldevia.lib.course.bean

import com.veldevia.base.util.http.ResponseBody

/**
 * 所有课程评分responseBody
 */
class CourseEvaluateBeanResponseBody<CourseEvaluateBean> : ResponseBody<CourseEvaluateBean>() {
    /**
     * 当前登录用户评分数据，用自己的数据替换列表中取到的自己的评分数据
     * 没有自己的评分，内容为空
     */
    var mine: CourseEvaluateBean? = null
}
