/*
 * Holds one course's data, mostly in properties whose setters are internal so only this module can
 * change them, and exposes it as a BaseReadBean and a read-history entry. Several getters differ
 * from their fields: the next lesson is hidden unless it has a non-empty id, start and end times
 * are multiplied by 1000, an empty vip type reads as "0", a null list type reads as Normal, and
 * teacher lists are flattened into display strings.
 */
package com.veldevia.lib.course.bean

import android.text.TextUtils
import com.veldevia.lib.base.bean.BaseReadBean
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.base.bean.course.CourseTeacher
import com.veldevia.lib.read.history.IReadHistoryBean
import com.veldevia.lib.util.Utils
import java.io.Serializable

/**
 * 课程model
 */
class CourseBean : BaseReadBean(), Serializable, IReadHistoryBean {
    var title: String? = ""

    /**
     * 列表布局类型
     * 头部、标题、普通
     */
    enum class ListType {
        Header, Title, Normal
    }

    /**
     * 即将上课的课时 直播使用
     */
    internal var next_lesson: CourseScheduleBean? = null

    /**
     * Returns next_lesson only when its id is non-empty; a null lesson, or one whose id is null or
     * "", gives null.
     */
    fun getNext_lesson(): CourseScheduleBean? {
        next_lesson?.let { return next_lesson?.takeIf { course -> !TextUtils.isEmpty(course.id) } }
        return null
    }

    /**
     * JvmField makes id a plain public field on the JVM with no generated accessors, so the
     * explicit getId override and setId act as its accessor methods.
     */
    @JvmField
    var id: String? = null

    override fun getId(): String? {
        return id
    }

    /**
     * Accepts only non-null values even though the field itself may hold null.
     */
    fun setId(id: String) {
        this.id = id
    }

    var course_type = 0
        internal set

    internal var course_type_name: String? = null

    /**
     * 课程一共多少课时 录播+直播
     */
    var total_lesson = 0
        internal set

    /**
     * 录播课时
     */
    var total_ready = 0
        internal set

    /**
     * 已更新课时
     */
    internal var section_updated = 0
    /**
     * 总课程
     */
    internal var section_total = 0


    /**
     * 直播变回放剩余课时
     */
    internal var record_rest_days = 0

    var type = 0
        internal set

    /**
     * 进入学习计划后，老师的权限变成了这个
     */
    var teacher_ids: List<CourseTeacher>? = null
        internal set

    /**
     * 当老师的id权限取不到值的时候，就张老师的权限
     * 没取到值的结果是：老师权限是user表id，用在老师答疑，老师找学员
     */
    var teachers: List<CourseTeacher>? = null
        internal set

    /**
     * 头老师（群答疑头像使用）
     */
    var head_teachers: List<CourseConsultBean>? = null
        internal set

    var cover_pic_url: String? = null
        internal set

    /**
     * 课程简介
     */
    var description_html: String? = null
        internal set

    /**
     * 购买须知
     */
    var suggestion_html: String? = null
        internal set

    //分享的h5链接
    var share_h5_url: String? = null
        internal set

    var discount_num = 0
        internal set

    /**
     * 问答列表
     */
    var consultors: List<CourseConsultBean>? = null
        internal set


    var is_vip: Boolean = false
        internal set

    internal var vip_type: String? = null

    internal var create_ts: Long = 0

    internal var update_ts: Long = 0

    internal var start_ts: Long = 0

    internal var end_ts: Long = 0

    //课程状态
    var status: Int = 0

    /**
     * 是否已经购买
     */
    var is_auth = false

    fun setIs_auth(is_auth: Boolean) {
        this.is_auth = is_auth
    }

    var lesson_list: List<CourseScheduleBean>? = null
        internal set


    var serial_number: Int = 0

    var isLast: Boolean = false

    /**
     * 列表显示类型
     */
    internal var listType: ListType? = ListType.Normal

    /**
     * Falls back to Normal when listType has been set to null.
     */
    fun getListType(): ListType = listType ?: ListType.Normal

    /**
     * 课程封面
     */
    var course_image: String? = null

    /**
     * 课程权限(美术3.0-课程详情-课程授权H5)
     */
    var chapter_resource_h5url: String? = null

    /**
     * 尚未购买过的课程在线购买页（美术3.0-在线付费详情H5）
     */
    var product_detail_h5url: String? = null

    var is_bought_copy_url: Boolean = false

    /**
     * 客每节课都可以随意拖动进度条
     */
    var is_drag_progress: Boolean = true
    //绑定关联的在线购买课程信息
    var sale_info: OnLineCourseSaleInfoBean? = null

    /**
     * 课程评分
     */
    var score: Float = 0.toFloat()


    /**
     * Returns the stored start_ts times 1000, in Long arithmetic, e.g. a stored 1500 is returned
     * as 1500000.
     */
    fun getStart_ts(): Long {
        return start_ts * 1000
    }


    /**
     * Same scaling as getStart_ts: the stored end_ts times 1000.
     */
    fun getEnd_ts(): Long {
        return end_ts * 1000
    }

    fun getVip_type(): String {
        // A null or empty vip_type reads as "0"; the non-null assertion runs only after isEmpty
        // has excluded null.
        return if (TextUtils.isEmpty(vip_type)) "0" else vip_type!!
    }

    /**
     * 获取老师姓名
     */
    val teacherNames: String
        get() {
            // Appends every teacher name followed by three spaces, the last one included: names A
            // and B give "A   B   ", and a null or empty list gives "".
            val builder = StringBuilder()
            if (!Utils.isEmptyList(teachers)) {
                teachers?.let {
                    for (i in 0 until it.size) {
                        builder.append("${it.get(i).name}" + "   ")
                    }
                }
            }
            return builder.toString()
        }

    /**
     * 按学习计划，给名字
     *
     * @return 取第一个老师的名字
     */
    val firstTeacherName: String
        get() {
            val builder = StringBuilder()
            if (!Utils.isEmptyList(teacher_ids)) {
                teacher_ids?.let {
                    // Caps the loop at one entry, so only the first teacher's name is returned, or
                    // "" when the list is null or empty.
                    val MAX = Math.min(1, it.size)
                    for (i in 0 until MAX) {
                        builder.append(it.get(i).name)
                    }
                }
            }
            return builder.toString()
        }

    /**
     * Type tag this bean reports through IReadHistoryBean.
     */
    override fun getReadType(): String = "coursebean"
}
