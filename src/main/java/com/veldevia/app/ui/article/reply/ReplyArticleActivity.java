/*
 * Screen where the user types a reply to an article, or to a comment on it, and sends it. init
 * reads the ids from the launch intent and wires the keyboard and text listeners. The send click
 * checks the text and hands it to a ReplyArticlePresenterImpl, which calls replySuccess to return
 * the new reply to the caller. Tapping the background or the soft keyboard closing both end the
 * screen through cancelReply without setting a result.
 */
package com.veldevia.app.ui.article.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.util.Utils;

import org.json.JSONObject;

public class ReplyArticleActivity extends BaseActivity
        implements SoftKeyboardSizeWatchLayout.OnResizeListener, TextWatcher, ReplyArticleContract.View {

    @BindView(R.id.send_btn)
    Button mSendBtn;
    @BindView(R.id.edit_description)
    EditText mEditDescription;
    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.resize_layout)
    SoftKeyboardSizeWatchLayout mResizeLayout;


    /**
     * Intent extra keys that start writes and init reads back.
     */
    public static final String ARTICLE_ID = "articleId";
    public static final String REPLY_ID = "replyId";
    public static final String REPLY_NAME = "replyName";

    /**
     * A null mReplyId makes the presenter leave out the quoted comment id, and a null or empty
     * mReplyName keeps the layout's own hint.
     */
    private String mArticleId, mReplyId, mReplyName;

    ReplyArticleContract.Presenter mPresenter;

    @Override
    protected int layoutRes() {
        return R.layout.activity_article_reply;
    }

    @Override
    protected void init() {
        // Only ARTICLE_ID is required; without it the screen closes before any listener or
        // presenter is set up.
        if (getIntent() == null || !getIntent().hasExtra(ARTICLE_ID)) {
            // 非法访问，直接关闭
            cancelReply();
            return;
        }
        mArticleId = getIntent().getStringExtra(ARTICLE_ID);
        mReplyId = getIntent().getStringExtra(REPLY_ID);
        mReplyName = getIntent().getStringExtra(REPLY_NAME);
        setSwipeBackEnable(false);
        mResizeLayout.addOnResizeListener(this);
        mEditDescription.addTextChangedListener(this);
        if (!TextUtils.isEmpty(mReplyName)) {
            // The reply name goes after a fixed prefix, so a name x gives that prefix followed by
            // x.
            mEditDescription.setHint(String.format("回复%s", mReplyName));
        }

        mPresenter = new ReplyArticlePresenterImpl(this);
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @OnClick(R.id.send_btn)
    public void onSendBtnClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Trimming makes text of only spaces count as empty here, even though afterTextChanged has
        // already enabled the button for it; the user then gets a toast and no request is sent.
        String text = mEditDescription.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.getInstance().showToast("请输入内容");
            return;
        }

        mPresenter.reply(mArticleId, text, mReplyId);
    }

    @Override
    public void OnSoftPop(int height) {

    }

    @Override
    public void OnSoftClose() {
        // Closing the keyboard counts as abandoning the reply, so the screen finishes with no
        // result set and the caller sees a cancelled result.
        cancelReply();
    }

    public static void start(Context context,
                             int requestCode,
                             String articleId,
                             String replyId,
                             String replyName) {
        // Started for a result so that the intent built in replySuccess reaches the caller under
        // the given request code.
        new ActivityBuilder(context, ReplyArticleActivity.class)
                .extra(ARTICLE_ID, articleId)
                .extra(REPLY_ID, replyId)
                .extra(REPLY_NAME, replyName)
                .startForResult(requestCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Raw length is checked, so whitespace alone enables the button.
        if (s.length() > 0) {
            mSendBtn.setEnabled(true);
        } else {
            mSendBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.resize_layout)
    public void onBackGroundClick(View view) {
        cancelReply();
    }

    public void cancelReply() {
        // Both the background tap and the keyboard-closed callback end here, closing the keyboard
        // before finishing.
        Utils.closeSoftKeyboard(mContext);
        finish();
    }

    @Override
    public void replySuccess(ReplyArticleBean bean) {
        Utils.closeSoftKeyboard(mContext);
        // An analytics failure is caught and only printed, so the result below is still set and
        // the screen still finishes.
        try {
            JSONObject properties = new JSONObject();
            properties.put("comment_content_type", "文章");
            AnalyticsUtil.track("comment_content", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new reply goes back to the starting screen under the extra key bean, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
