/*
 * Connects DaySignHolder's view fields and click handlers to the views under a root view, using
 * ButterKnife's Utils helpers. The constructor looks up each required view by id, casts it to the
 * field's type where needed, and attaches a DebouncingOnClickListener that forwards to a holder
 * method. Each clickable view is kept in its own field so unbind can remove its listener. unbind
 * works once and throws if called again.
 */
package com.veldevia.app.ui.daysign

import android.support.annotation.UiThread
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.veldevia.app.R
import com.veldevia.app.widget.DonutProgress
import com.veldevia.lib.imageloader.SimpleImageView

/**
 * All binding happens in the constructor; a view id missing from the layout makes
 * Utils.findRequiredView throw instead of leaving a field unset.
 */
class DaySignHolder_ViewBinding @UiThread
constructor(target: DaySignActivity.DaySignHolder, view: View) : Unbinder {
    // Nullable so unbind can tell a second call from the first.
    private var target: DaySignActivity.DaySignHolder? = null

    // Each of these exists only so unbind can remove the listener it set and drop the view.
    private var viewShareLayout: View? = null
    private var viewSignBtn: View? = null
    private var viewCloseBtn: View? = null
    private var viewShareWechatCircleBtn: View? = null
    private var viewShareWechatFriendBtn: View? = null
    private var viewEditImgTextBtn: View? = null
    private var viewEditBrandBtn: View? = null
    private var viewSaveShareBtn: View? = null
    private var viewShareBtn: View? = null
    private var viewCancelBtn: View? = null

    init {
        this.target = target

        target.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", SimpleImageView::class.java)
        target.mProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'mProgress'", DonutProgress::class.java)
        target.mShadow = Utils.findRequiredView(view, R.id.shadow, "field 'mShadow'")
        // share_layout is both a field and a click target; a tap on it runs onShareCancelBtnClick,
        // which hides the panel.
        var view1 = Utils.findRequiredView(view, R.id.share_layout, "field 'mShareLayout' and method 'onShareCancelBtnClick'")
        target.mShareLayout = view1
        viewShareLayout = view1
        // The debouncing listener drops a click that arrives before it re-enables itself on the
        // main thread, so a fast double tap runs the handler once.
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onShareCancelBtnClick(v)
            }
        })
        // Looked up once, then cast to ImageView for msignBtn; the same view also gets the
        // onSignTip listener.
        view1 = Utils.findRequiredView(view, R.id.sign_btn, "field 'msignBtn' and method 'onSignTip'")
        target.msignBtn = Utils.castView(view1, R.id.sign_btn, "field 'msignBtn'", ImageView::class.java)
        viewSignBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onSignTip(v)
            }
        })
        target.msignTip = Utils.findRequiredViewAsType(view, R.id.sign_tip, "field 'msignTip'", TextView::class.java)
        // close_btn has no holder field, only a listener.
        view1 = Utils.findRequiredView(view, R.id.close_btn, "method 'onCloseBtnClick'")
        viewCloseBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onCloseBtnClick(v)
            }
        })
        // Both share buttons call onShareBtnClick, which tells them apart by view id.
        view1 = Utils.findRequiredView(view, R.id.share_wechat_circle_btn, "method 'onShareBtnClick'")
        viewShareWechatCircleBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onShareBtnClick(v)
            }
        })
        view1 = Utils.findRequiredView(view, R.id.share_wechat_firend_btn, "method 'onShareBtnClick'")
        viewShareWechatFriendBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onShareBtnClick(v)
            }
        })
        view1 = Utils.findRequiredView(view, R.id.edit_img_text_btn, "method 'onEditImgTextClick'")
        viewEditImgTextBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onEditImgTextClick(v)
            }
        })
        view1 = Utils.findRequiredView(view, R.id.edit_brand_btn, "method 'onEditBrandClick'")
        viewEditBrandBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onEditBrandClick(v)
            }
        })
        view1 = Utils.findRequiredView(view, R.id.save_share_btn, "method 'onSaveShareClick'")
        viewSaveShareBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onSaveShareClick(v)
            }
        })
        view1 = Utils.findRequiredView(view, R.id.share_btn, "method 'onTitleShareBtnClick'")
        viewShareBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onTitleShareBtnClick(v)
            }
        })
        // Second route to onShareCancelBtnClick, beside the panel background bound above.
        view1 = Utils.findRequiredView(view, R.id.cancel_btn, "method 'onShareCancelBtnClick'")
        viewCancelBtn = view1
        view1.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(
                    v: View
            ) {
                return target.onShareCancelBtnClick(v)
            }
        })
    }

    // Clears target first, then removes each stored view's listener and drops the view. The
    // holder's own view fields are left set. A second call throws because target is already null.
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        viewShareLayout!!.setOnClickListener(null)
        viewShareLayout = null
        viewSignBtn!!.setOnClickListener(null)
        viewSignBtn = null
        viewCloseBtn!!.setOnClickListener(null)
        viewCloseBtn = null
        viewShareWechatCircleBtn!!.setOnClickListener(null)
        viewShareWechatCircleBtn = null
        viewShareWechatFriendBtn!!.setOnClickListener(null)
        viewShareWechatFriendBtn = null
        viewEditImgTextBtn!!.setOnClickListener(null)
        viewEditImgTextBtn = null
        viewEditBrandBtn!!.setOnClickListener(null)
        viewEditBrandBtn = null
        viewSaveShareBtn!!.setOnClickListener(null)
        viewSaveShareBtn = null
        viewShareBtn!!.setOnClickListener(null)
        viewShareBtn = null
        viewCancelBtn!!.setOnClickListener(null)
        viewCancelBtn = null
    }
}
