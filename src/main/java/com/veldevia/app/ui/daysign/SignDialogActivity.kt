/*
 * Shows a seven-day check-in reward dialog for the DaySignBean passed in the launching intent
 * under "bean". init does all setup. It reads the bean, or finishes when it is absent, then binds
 * the views and colors each reached day from 2 to 7. It then picks the reward amount and the claim
 * button state from day_number and is_completed. Tapping the enabled button runs signScore, which
 * hands the bean's task fields to the presenter. The presenter answers through signSuccess, which
 * returns RESULT_OK and closes the screen.
 */
package com.veldevia.app.ui.daysign

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.veldevia.app.R
import com.veldevia.app.beans.DaySignBean
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil

class SignDialogActivity : BaseActivity(), SignDialogContract.View {
    lateinit var mClose: ImageView
    lateinit var mCoin2: ImageView// 第2天
    lateinit var mCoin3: ImageView// 第3天
    lateinit var mCoin4: ImageView// 第4天
    lateinit var mCoin5: ImageView// 第5天
    lateinit var mCoin6: ImageView// 第6天
    lateinit var mCoin7: ImageView// 第7天
    lateinit var mLine2: View// 第2天
    lateinit var mLine3: View// 第3天
    lateinit var mLine4: View// 第4天
    lateinit var mLine5: View// 第5天
    lateinit var mLine6: View// 第6天
    lateinit var mLine7: View// 第7天
    /**
     * Second connector view for each day; init colors it together with the matching mLineN, so
     * both halves of a day's link turn orange at once.
     */
    lateinit var mLine22: View// 第2天
    lateinit var mLine33: View// 第3天
    lateinit var mLine44: View// 第4天
    lateinit var mLine55: View// 第5天
    lateinit var mLine66: View// 第6天
    lateinit var mLine77: View// 第7天
    lateinit var mScoreDay2: TextView
    lateinit var mScoreDay3: TextView
    lateinit var mScoreDay4: TextView
    lateinit var mScoreDay5: TextView
    lateinit var mScoreDay6: TextView
    lateinit var mScoreDay7: TextView
    lateinit var mScoreGet: Button

    lateinit var mBean: DaySignBean

    /**
     * Built when the activity is constructed, with this activity as its view, so signSuccess
     * callbacks come back here.
     */
    var mPresenter: SignDialogPresenterImpl = SignDialogPresenterImpl(this)

    override fun init() {
        setSwipeBackEnable(false)
        // Without the extra there is nothing to render; returning right after finish keeps the
        // rest of init from touching mBean, which would still be uninitialized.
        if (intent.hasExtra("bean")) {
            mBean = intent.getSerializableExtra("bean") as DaySignBean
        } else {
            finish()
            return
        }
        mClose = findViewById<ImageView>(R.id.iv_close)
        mClose.setOnClickListener {
            finish()
        }
        mScoreGet = findViewById<Button>(R.id.btn_score_get)

        mCoin2 = findViewById<ImageView>(R.id.iv_coin2)
        mCoin3 = findViewById<ImageView>(R.id.iv_coin3)
        mCoin4 = findViewById<ImageView>(R.id.iv_coin4)
        mCoin5 = findViewById<ImageView>(R.id.iv_coin5)
        mCoin6 = findViewById<ImageView>(R.id.iv_coin6)
        mCoin7 = findViewById<ImageView>(R.id.iv_coin7)

        // The !! makes a missing id in the layout fail here with a NullPointerException rather
        // than later at first use.
        mLine2 = findViewById<View>(R.id.line2)!!
        mLine22 = findViewById<View>(R.id.line22)!!

        mLine3 = findViewById<View>(R.id.line3)!!
        mLine33 = findViewById<View>(R.id.line33)!!

        mLine4 = findViewById<View>(R.id.line4)!!
        mLine44 = findViewById<View>(R.id.line44)!!

        mLine5 = findViewById<View>(R.id.line5)!!
        mLine55 = findViewById<View>(R.id.line55)!!

        mLine6 = findViewById<View>(R.id.line6)!!
        mLine66 = findViewById<View>(R.id.line66)!!

        mLine7 = findViewById<View>(R.id.line7)!!
        mLine77 = findViewById<View>(R.id.line77)!!

        mScoreDay2 = findViewById<TextView>(R.id.tv_score_day2)
        mScoreDay3 = findViewById<TextView>(R.id.tv_score_day3)
        mScoreDay4 = findViewById<TextView>(R.id.tv_score_day4)
        mScoreDay5 = findViewById<TextView>(R.id.tv_score_day5)
        mScoreDay6 = findViewById<TextView>(R.id.tv_score_day6)
        mScoreDay7 = findViewById<TextView>(R.id.tv_score_day7)

        // 高亮显示从当前签到天数往前的每一天
        var index = mBean.day_number
        // The post-decrement tests the current value and then lowers it, so each day from
        // day_number down to 2 is lit once. For day_number 4 the branches 4, 3 and 2 run, then 1
        // matches nothing and the loop stops at 0. Day 1 has no branch and is never changed here.
        // Values above 7 count down through unmatched numbers first. Zero or a negative value
        // skips the loop.
        while (index > 0) {
            when (index--) {
                2 -> {
                    mCoin2.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine2.setBackgroundResource(R.color.orange_line)
                    mLine22.setBackgroundResource(R.color.orange_line)
                    mScoreDay2.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
                3 -> {
                    mCoin3.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine3.setBackgroundResource(R.color.orange_line)
                    mLine33.setBackgroundResource(R.color.orange_line)
                    mScoreDay3.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
                4 -> {
                    mCoin4.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine4.setBackgroundResource(R.color.orange_line)
                    mLine44.setBackgroundResource(R.color.orange_line)
                    mScoreDay4.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
                5 -> {
                    mCoin5.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine5.setBackgroundResource(R.color.orange_line)
                    mLine55.setBackgroundResource(R.color.orange_line)
                    mScoreDay5.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
                6 -> {
                    mCoin6.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine6.setBackgroundResource(R.color.orange_line)
                    mLine66.setBackgroundResource(R.color.orange_line)
                    mScoreDay6.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
                7 -> {
                    mCoin7.setImageResource(R.mipmap.day_sign_dialog_score_light)
                    mLine7.setBackgroundResource(R.color.orange_line)
                    mLine77.setBackgroundResource(R.color.orange_line)
                    mScoreDay7.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text))
                }
            }
        }
        // The reward is 10 points on day 3, 20 on day 7, and 5 on any other day. For example, day
        // 5 gives 5.
        var score = 5
        when (mBean.day_number) {
            3 -> score = 10
            7 -> score = 20
        }
        // A completed task shows the gray, disabled "claimed" label. Otherwise the button is
        // enabled and gets the click listener, which is only attached in this branch.
        if (mBean.is_completed) {
            mScoreGet.text = "已领取" + score + "积分"
            mScoreGet.isEnabled = false
            mScoreGet.setBackgroundResource(R.mipmap.day_sign_dialog_btn_bg_gray)
        } else {
            mScoreGet.text = "领取" + score + "积分"
            mScoreGet.isEnabled = true
            mScoreGet.setBackgroundResource(R.mipmap.day_sign_dialog_btn_bg)
            mScoreGet.setOnClickListener {
                signScore()
            }
        }

    }

    /**
     * The claim only goes out when both task_type and uncomplated_task_id are set. If either is
     * null, the tap does nothing and gives no feedback.
     */
    fun signScore() {
        if (mBean.task_type == null) {
            return
        }
        if (mBean.uncomplated_task_id == null) {
            return
        }
        // The !! only repeats the null checks just made.
        mPresenter.sign(mBean.task_type!!, mBean.uncomplated_task_id!!)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_sign_dialog
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    /**
     * The empty body replaces the base class's back-key handling.
     */
    override fun onKeyBack() {
    }

    /**
     * Called by the presenter after a successful claim. The result code lets the launching screen
     * tell a claim apart from a plain close through the icon.
     */
    override fun signSuccess(bean: DaySignBean?) {
        ToastUtil.getInstance().showToast("积分领取成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
