/*
 * Lists a VIP course's evaluations and lets the user submit one, taking the course from the "bean"
 * argument and loading pages through the base recycler fragment with the course id as the only
 * parameter. On the first page, the user's own evaluation, when the server returns one, is pushed
 * to the top of the list. The evaluate button stays disabled unless that first page shows the user
 * has no evaluation yet. Tapping the button opens the evaluation screen for a result, and a
 * successful result is inserted locally as the first item, with no reload.
 */
package com.veldevia.lib.course.ui.course.vip.evaluate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import com.veldevia.base.ui.BaseLoadMoreAdapter
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerFragment
import com.veldevia.lib.course.R
import com.veldevia.lib.course.api.CourseApiService
import com.veldevia.lib.course.bean.CourseBean
import com.veldevia.lib.course.bean.CourseEvaluateBean
import com.veldevia.lib.course.bean.CourseEvaluateBeanResponseBody
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity
import com.veldevia.user.dao.UserDaoHelper
import io.reactivex.Flowable
import org.json.JSONObject

class VipCourseDetailEvaluateListFragment : BaseVeldeviaRecyclerFragment<CourseEvaluateBeanResponseBody<CourseEvaluateBean>>() {
    lateinit var mEvaluateBtn: Button

    private var mBean: CourseBean? = null

    override fun init() {
        // mBean is read before super.init() so that getParams, which dereferences it, can use it
        // if the base setup requests data. A missing "bean" argument makes this cast throw.
        mBean = arguments?.getSerializable("bean") as CourseBean

        super.init()

        mEvaluateBtn = getViewById(R.id.evaluate_btn) as Button
        // The button starts disabled so nobody can evaluate before the first page has shown
        // whether they already have.
        mEvaluateBtn.isEnabled = false
        mEvaluateBtn.setOnClickListener {
            val bean = mBean!!
            val data = JSONObject().apply {
                put("course_title", bean.title)
                put("course_id", bean.id)
            }
            AnalyticsUtil.track("click_vip_course_evaluation", data)

            val url ="tengyue://react?page=evaluate&course_name=%s&course_id=%s"
            val uri = Uri.parse(String.format(url, bean.title, bean.id))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            (mContext as Activity).startActivityForResult(intent, VipCourseDetailActivity.EVALUATE_REQUEST_CODE)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_vip_course_detail_evaluate
    }

    override fun getAdapter(): BaseLoadMoreAdapter<*, *> {
        return VipCourseDetailEvaluateAdapter()
    }

    override fun getParams(): MutableMap<String, String>? {
        return hashMapOf("course_id" to mBean!!.id!!)
    }

    override fun getFlowable(params: MutableMap<String, String>?): Flowable<CourseEvaluateBeanResponseBody<CourseEvaluateBean>> {
        return RetrofitUtils.getApiService(CourseApiService::class.java).courseEvaluateList(params as MutableMap<String, String>?)
    }

    override fun onHttpSuccess(bean: CourseEvaluateBeanResponseBody<CourseEvaluateBean>?) {
        calculatePage(bean)

        // Only the first page carries the user's own entry, so later pages never change the button
        // or the list head. For example, if page 1 returns ten items and mine has user_id "42",
        // the list becomes eleven items with the user's own evaluation first, and the button stays
        // disabled.
        if (page == 1) {
            if (bean?.mine?.user_id.isNullOrEmpty()) {
                mEvaluateBtn.isEnabled = true
            } else {
                // The entry is added before super.onHttpSuccess so that it is rendered together
                // with the page.
                bean?.list?.add(0, bean.mine)
            }
        }
        super.onHttpSuccess(bean)
    }

    override fun emptyImageRes(): Int {
        return R.mipmap.empty_evaluate_icon
    }

    override fun emptyTextRes(): Int {
        return R.string.empty
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The "result" extra is JSON holding score and text.
        if (requestCode == VipCourseDetailActivity.EVALUATE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val json = JSONObject(data.getStringExtra("result"))
            val score = json.optInt("score")
            val text = json.optString("text")
            val user = UserDaoHelper.getInstance().loginUser
            // The new entry is built from the logged-in user and the submitted score and text,
            // without asking the server again.
            val bean = CourseEvaluateBean.generate(score, text, user.nickname, user.avatar_url, user.user_id)

            mEvaluateBtn.text = "已评价"
            mEvaluateBtn.isEnabled = false

            mAdapter.addData(0, bean)
            mAdapter.notifyDataSetChanged()

            // This refreshes the empty-state layout, which matters when the list had no items
            // before this insert.
            checkEmptyChangeLayout()
        }
    }
}
