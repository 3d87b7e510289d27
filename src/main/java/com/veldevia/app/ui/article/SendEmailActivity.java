/*
 * Screen where the user sends an article's document or a course schedule's courseware to an email
 * address. The intent carries one of two beans, put there by sendArticleEmail or sendLivingEmail.
 * init shows either the document's type icon and title or a fixed prompt, and closes the page if
 * neither bean is present. Submit checks the email field against the email regex and asks the
 * presenter to send, and the presenter calls back onSendEmailSuccess. That callback saves the
 * email for next time, tracks article sends, and shows a dialog whose resend button switches to
 * the resend texts and submits again.
 */
package com.veldevia.app.ui.article;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ColorUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.widget.EditTextLayout;

import org.json.JSONObject;

public class SendEmailActivity extends BaseActivity implements EditTextLayout.SimpleTextWatcher, ISendEmailView {
    /**
     * An article send carries ARTICLE_BEAN and ARTICLE_TRACK_JSON; a schedule send carries
     * SCHEDULE_BEAN.
     */
    public static final String ARTICLE_BEAN = "article_bean";//保存的实体
    public static final String ARTICLE_TRACK_JSON = "article_track_json";
    public static final String SCHEDULE_BEAN = "schedule_bean";//保存的实体


    @BindView(R.id.document_image)
    ImageView documentImage;
    @BindView(R.id.document_title)
    TextView documentTitle;
    @BindView(R.id.document_email)
    EditTextLayout documentEmail;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected int layoutRes() {
        return R.layout.activity_send_email;
    }

    //解析出的实体类
    ArticleEventBean mArticleBean;
    /**
     * Analytics properties for the article send; stays null for schedule sends or when the extra
     * is missing or not valid JSON.
     */
    JSONObject mArticleTrackJson;

    //班级课件
    CourseScheduleBean mScheduleBean;

    //接口调用接口
    ISendEmailPresenter presenter;

    @Override
    protected void init() {

        presenter = new SendEmailPresenter(this);


        // ARTICLE_BEAN is checked first, so if both extras were present the article path would
        // win.
        if (getIntent().hasExtra(ARTICLE_BEAN)) {
            mArticleBean = (ArticleEventBean) getIntent().getSerializableExtra(ARTICLE_BEAN);
            // A bad or missing track JSON is only logged, and the page still works without
            // analytics.
            try {
                mArticleTrackJson = new JSONObject(getIntent().getStringExtra(ARTICLE_TRACK_JSON));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //设置类型
            switch (mArticleBean.getType()) {
                case "pdf":
                    documentImage.setImageResource(R.mipmap.send_email_pdf_icon);
                    break;
                case "ppt":
                case "pptx":
                    documentImage.setImageResource(R.mipmap.send_email_ppt_icon);
                    break;
                case "doc":
                case "docx":
                    documentImage.setImageResource(R.mipmap.send_email_word_icon);
                    break;
                case "xlsx":
                case "xls":
                    documentImage.setImageResource(R.mipmap.send_email_excel_icon);
                    break;
                default:
                    documentImage.setImageResource(R.mipmap.send_email_zip_icon);
                    break;
            }
            //设置标题
            documentTitle.setText(mArticleBean.getTitle());
        }
        //班级课件
        else if (getIntent().hasExtra(SCHEDULE_BEAN)) {
            mScheduleBean = (CourseScheduleBean) getIntent().getSerializableExtra(SCHEDULE_BEAN);
            documentImage.setVisibility(View.GONE);

            documentTitle.setText("课件将会发送到您的邮箱，请填写正确的邮箱地址，并注意查收");
        } else {
            // With neither bean there is nothing to send, so the page closes before the email
            // field is set up.
            finish();
            return;
        }

        //填入邮件
        documentEmail.setWatcher(this);
        documentEmail.addRegex(R.string.regex_email, R.string.email_error);

        // Fills in the address saved by the last successful send.
        documentEmail.setText(CommonShared.getInstance().getEmail());
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // A second tap that comes too soon, as judged by Utils.isFastDoubleClick, is ignored.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        //关闭键盘
        Utils.closeSoftKeyboard(mContext);
        documentEmail.clearFocus();

        // check runs the regex added in init; if it fails, nothing is sent.
        if (!documentEmail.check()) {
            return;
        }

        // After init succeeds at most one bean is set, so only one request goes out.
        if (mArticleBean != null) {
            presenter.sendEmail(documentEmail.getText(), mArticleBean.getDocumentId());
        } else if (mScheduleBean != null) {
            presenter.sendScheduleEmail(documentEmail.getText(), mScheduleBean.getId());
        }
    }

    @Override
    public void afterTextChanged() {

    }

    public static void sendArticleEmail(Context mContext, int requestCode, ArticleEventBean articleBean, JSONObject trackJson) {
        new ActivityBuilder(mContext, SendEmailActivity.class)
                .extra(ARTICLE_BEAN, articleBean)
                .extra(ARTICLE_TRACK_JSON, trackJson.toString())
                .startForResult(requestCode);
    }

    public static void sendLivingEmail(Context mContext, int requestCode, CourseScheduleBean scheduleBean) {
        new ActivityBuilder(mContext, SendEmailActivity.class)
                .extra(SCHEDULE_BEAN, scheduleBean)
                .startForResult(requestCode);
    }

    /**
     * Message and title resources for the success dialog. The resend button overwrites the normal
     * ones with the resend ones, so every later dialog on this page uses the resend texts.
     */
    int normal_msg = R.string.dialog_msg_send_email_success;
    int resend_msg = R.string.dialog_msg_re_send_email_success;

    int normal_title = R.string.dialog_title_send_email_success;
    int resend_title = R.string.dialog_title_re_send_email_success;

    @Override
    public void onSendEmailSuccess(String email) {
        if (mArticleTrackJson != null) {
            try {
                // The same JSON object is reused, so a resend sets send_success again and tracks
                // send_file a second time.
                mArticleTrackJson.put("send_state", "send_success");
                AnalyticsUtil.track("send_file", mArticleTrackJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CommonShared.getInstance().setEmail(email);
        // The message resource is a format string that takes the email and is rendered as HTML in
        // the dialog.
        String msg = String.format(getString(normal_msg), email);
        // If the page is already finishing, no dialog is shown.
        if (!isFinishing()) {
            //需展示的提示框
            DialogUtil.show(mContext,
                    getString(normal_title),
                    Html.fromHtml(msg),
                    getString(R.string.not_received_and_resend),
                    getString(R.string.confirm),
                    ColorUtil.getColor(R.color.white),
                    (dialog, i) -> {
                        normal_msg = resend_msg;
                        normal_title = resend_title;
                        // Resubmits through the same click handler, so the double-tap guard and
                        // email check run again.
                        submit.performClick();
                    },
                    (d, w) -> {
                        // Confirm hands RESULT_OK back to the caller that started this page for a
                        // result.
                        setResult(RESULT_OK);
                        doFinish();
                    }
            );
        }
    }

}
