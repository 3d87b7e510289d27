/*
 * Lets the user write a reply to a topic, optionally quoting another reply, and post it under an
 * alias or not through the checkbox. Callers open it with start() for a result. init() reads the
 * ids, restores any draft and wires the keyboard and text listeners, and finishes at once if no
 * topic id was passed. Drafts live in ACache under one key per topic and quoted reply: they are
 * restored in init and saved in onDestroy. Sending goes through the presenter, which calls
 * replySuccess; a closed keyboard or a tap on the background ends the screen through cancelReply.
 */
package com.veldevia.lib.bbs.operation;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.bbs.R;
import com.veldevia.lib.bbs.R2;
import com.veldevia.lib.bbs.bean.ReplyBean;
import com.veldevia.lib.util.ACache;
import com.veldevia.lib.util.Utils;

import org.json.JSONObject;

/**
 * @describe 回复话题页面
 */

public class ReplyTopicActivity extends BaseActivity implements ReplyTopicContract.View, SoftKeyboardSizeWatchLayout.OnResizeListener, TextWatcher {

    @BindView(R2.id.send_btn)
    Button mSendBtn;
    @BindView(R2.id.edit_description)
    EditText mEditDescription;
    @BindView(R2.id.alias)
    CheckBox mAlias;
    @BindView(R2.id.resize_layout)
    SoftKeyboardSizeWatchLayout mResizeLayout;
    @BindView(R2.id.constraintLayout)
    ConstraintLayout mConstraintLayout;

    /**
     * Intent extra keys shared by start() and init().
     */
    private static final String TOPIC_ID = "topic_id";
    private static final String REPLY_ID = "reply_id";
    private static final String REPLY_NAME = "reply_name";

    String mTopicId;
    String mReplyId;
    String mReplyName;
    /**
     * Prefix of the draft cache key; with topic 12 and a null reply id, string concatenation gives
     * reply_cache12null.
     */
    public static final String REPLY_CACHE = "reply_cache";
    ReplyTopicContract.Presenter mPresenter;

    @Override
    protected int layoutRes() {
        return R.layout.activity_topic_reply;
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @Override
    protected void init() {
        mPresenter = new ReplyTopicPresenterImpl(this);
        if (getIntent() != null && getIntent().hasExtra(TOPIC_ID)) {
            mTopicId = getIntent().getStringExtra(TOPIC_ID);
            mReplyId = getIntent().getStringExtra(REPLY_ID);
            mReplyName = getIntent().getStringExtra(REPLY_NAME);
            setSwipeBackEnable(false);
            mResizeLayout.addOnResizeListener(this);
            mEditDescription.addTextChangedListener(this);
            if (!TextUtils.isEmpty(mReplyName)) {
                mEditDescription.setHint(String.format(getString(R.string.bbs_reply_hint), mReplyName));
            }
            // Restores the draft for this topic and quoted reply and puts the cursor after it.
            String value = ACache.get(mContext).getAsString(REPLY_CACHE + mTopicId + mReplyId);
            if (!TextUtils.isEmpty(value)) {
                mEditDescription.setText(value);
                mEditDescription.setSelection(mEditDescription.getText().length());
            }
        } else {
            finish();
        }
    }

    @Override
    public void replySuccess(ReplyBean bean) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Records whether the alias box was checked as a localized yes or no string; a
            // tracking failure is printed and never stops the result.
            jsonObject.put("hidden_name", getString(mAlias.isChecked() ? R.string.yes : R.string.no));
            AnalyticsUtil.track("post_topic", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the text makes onDestroy store an empty draft, which replaces the saved one.
        mEditDescription.setText("");
        Intent intent = new Intent();
        // ReplyBean is Serializable, so it travels back to the caller as an extra.
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R2.id.send_btn)
    public void onSendBtnClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Whitespace-only text is refused here, though the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(mEditDescription.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(R.string.bbs_please_entry_content);
            return;
        }
        mPresenter.reply(mTopicId, mEditDescription.getText().toString(), mAlias.isChecked(), mReplyId);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled for any non-empty text, whitespace included; the send handler then
        // rejects blank input.
        if (s.length() > 0) {
            mSendBtn.setEnabled(true);
        } else {
            mSendBtn.setEnabled(false);
        }
    }

    @Override
    public void OnSoftPop(int softHeight) {

    }

    @Override
    public void OnSoftClose() {
        // Closing the keyboard is handled the same way as dismissing the screen.
        cancelReply();
    }

    /**
     * replyId and replyName may be null; with a null replyId the presenter sends no quote_post_id.
     * The result returns to the caller under requestCode.
     */
    public static void start(Context context, int requestCode, String topicId, String replyId, String replyName) {
        new ActivityBuilder(context, ReplyTopicActivity.class)
                .extra(TOPIC_ID, topicId)
                .extra(REPLY_ID, replyId)
                .extra(REPLY_NAME, replyName)
                .startForResult(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the trimmed draft each time the screen is destroyed, however it was closed.
        String value = mEditDescription.getText().toString().trim();
        ACache.get(mContext).put(REPLY_CACHE + mTopicId + mReplyId, value);
    }

    @OnClick(R2.id.resize_layout)
    public void onBackGroundClick(View view) {
        cancelReply();
    }

    public void cancelReply() {
        String value = mEditDescription.getText().toString().trim();
        // With no draft, no result is set, so the caller gets RESULT_CANCELED without data.
        if (!TextUtils.isEmpty(value)) {
            Intent intent = new Intent();
            intent.putExtra("cache", value);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
