/*
 * Screen for editing a description of at most 50 characters, returned to the caller as the
 * "description" result extra. It runs only when started with a "bean" extra and otherwise finishes
 * at once. The draft is loaded from ACache under the class's simple name in init and written back
 * in onDestroy, so the last text reappears on the next open. Closing the soft keyboard or tapping
 * the background ends the screen while canFinish is true.
 */
package com.veldevia.app.ui.daysign

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.veldevia.app.R
import com.veldevia.app.beans.DaySignBean
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout
import com.veldevia.base.widget.edittext.LimitEditText
import com.veldevia.lib.util.ACache

class ChangeDescriptionActivity : BaseActivity(), TextWatcher {

    @BindView(R.id.resize_layout)
    lateinit var mSizeWatchLayout: SoftKeyboardSizeWatchLayout
    @BindView(R.id.edit_description)
    lateinit var mDescription: LimitEditText
    @BindView(R.id.text_number)
    lateinit var mTextNumber: TextView
    @BindView(R.id.save_btn)
    lateinit var mSaveBtn: Button

    private var mBean: DaySignBean? = null

    /**
     * Guards both the keyboard-close exit and the background-tap exit.
     */
    internal var canFinish = true

    override fun init() {
        setSwipeBackEnable(false)
        if (intent.hasExtra("bean")) {
            mBean = intent.getSerializableExtra("bean") as DaySignBean

            mSizeWatchLayout.addOnResizeListener(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
                override fun OnSoftClose() {
                    if (canFinish) {
                        finish()
                    }
                }

                override fun OnSoftPop(height: Int) {

                }
            })

            mDescription.setSelection(mDescription.text!!.length)
            mDescription.addTextChangedListener(this)
            mDescription.setListener(object : LimitEditText.TextChangeListener {
                override fun onTextChanged(number: Int) {
                    // Shows the count against the limit, such as "12/50".
                    mTextNumber.text = "$number/50"
                }

                override fun onTextOutOfMax() {
                    ToastUtil.getInstance().showToast("字数不能多于50个字")
                }
            })
            // A missing cache entry becomes an empty draft.
            var msg = ACache.get(context).getAsString(CLASS_NAME)
            msg = msg ?: ""
            // The text watcher is already attached, so loading the draft also sets the save
            // button: enabled for a non-empty draft, disabled for an empty one.
            mDescription.setText(msg)
            mDescription.setSelection(mDescription.text!!.length)

        } else {
            finish()
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_day_sign_desc_edit
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    @OnClick(R.id.save_btn)
    fun onSaveClick(view: View) {
        // Save is enabled only for non-empty text, so this text has at least one character.
        val text = mDescription.text.toString()
        ToastUtil.getInstance().showToast("已成功编辑文字")
        val intent = Intent()
        intent.putExtra("description", text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @OnClick(R.id.resize_layout)
    fun onBackgroundClick(view: View) {
        if (canFinish) {
            finish()
        }
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs whether the screen closed by saving or by dismissal, so the cached draft always
        // holds the last text shown.
        ACache.get(context).put(CLASS_NAME, mDescription.text.toString())
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Both branches give the same result: the button is enabled exactly when the text is
        // non-empty.
        if (s.isNotEmpty()) {
            mSaveBtn.isEnabled = s.isNotEmpty()
        } else {
            mSaveBtn.isEnabled = false
        }
    }

    companion object {
        /**
         * Cache key for the draft: "ChangeDescriptionActivity".
         */
        val CLASS_NAME = ChangeDescriptionActivity::class.java.simpleName
    }
}
