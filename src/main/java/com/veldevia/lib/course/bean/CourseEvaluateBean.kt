/*
 * Holds one user's course rating together with its comment and author details, serializable as a
 * whole; generate fills every field in one call and stamps the creation time itself.
 */
package com.veldevia.lib.course.bean

import java.io.Serializable

/**
 * 课程评分Bean
 */
class CourseEvaluateBean : Serializable {
    /**
     * 课程评分
     */
    var score: Int = 0

    /**
     * 用户id
     */
    var user_id: String? = null

    /**
     * 用户昵称
     */
    var nickname: String? = null

    /**
     * 用户头像
     */
    var avatar: String? = null

    /**
     * 评价描述
     */
    var description: String? = null

    /**
     * 评分时间
     */
    var create_ts: Long = 0

    companion object {
        fun generate(score: Int,description: String,nickname: String,avatar: String,userId: String): CourseEvaluateBean {
            val courseEvaluateBean = CourseEvaluateBean()
            courseEvaluateBean.avatar = avatar
            courseEvaluateBean.description = description
            courseEvaluateBean.nickname = nickname
            courseEvaluateBean.score = score
            // create_ts is in whole seconds: the millisecond clock divided by 1000, with integer
            // division dropping the remainder.
            courseEvaluateBean.create_ts = System.currentTimeMillis() / 1000
            courseEvaluateBean.user_id = userId
            return courseEvaluateBean
        }
    }
}
