/*
 * Presenter behind the lesson screen, built with its view and a course API service.
 * getLivingDetail fetches a stream description, stops any music playback through the plugin
 * manager, then dispatches on type and source org: live streams go to one of two player plugin
 * calls, and recorded ones open either an in-app web video page with query parameters or a
 * deep-link intent. checkEvaluate asks the server whether a schedule entry was reviewed and
 * reports the answer back to the view. Both requests show a progress dialog in onStart and run
 * through the shared scheduler transform.
 */
package com.veldevia.lib.course.ui.course.my.detail;

import android.content.Intent;
import android.net.Uri;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.ui.course.my.bean.LiveDetailBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.web.CommonWebVideoActivity;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.Map;

public class LessonPresenterImpl implements ILessonPresenter {

    CourseApiService mApiService;
    ILessonView view;

    public LessonPresenterImpl(ILessonView view) {
        this.view = view;
        // The API service is created once per presenter and shared by both requests.
        mApiService = RetrofitUtils.getApiService(CourseApiService.class);
    }

    @Override
    public void getLivingDetail(String course_id) {

        // 获取直播地址
        mApiService.getLivingDetail(course_id).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<LiveDetailBean>() {

            @Override
            public void onStart() {
                super.onStart();
                // Uses the view's context, so the view must supply one whenever a request starts.
                showProgressDialog(view.getContext());
            }

            @Override
            public void onNext(LiveDetailBean bean) {
                super.onNext(bean);

                // Stops the music plugin, when it is present, before any video screen opens.
                if (PluginsManager.getMusic() != null) {
                    PluginsManager.getMusic().stopPlay(view.getContext());
                }

                // Only "live" and "vod" types open anything; any other type value opens nothing.
                if (bean.getType().equals("live")) {
                    // Live streams need an exact source-org match; this first branch also passes
                    // the logged-in user's nickname, while the second passes two nulls at the end
                    // instead.
                    if (bean.getVideo_source_org().equals("genseew")) {
                        if (PluginsManager.getGensee() != null) {
                            PluginsManager.getGensee().startWebcastPlayerActivity(view.getContext(), 1, bean.getVideo_info().getNumber(), UserDaoHelper.getInstance().getLoginUser().getNickname(), bean.getVideo_info().getLoginName(), bean.getVideo_info().getPassword());
                        }
                    } else if (bean.getVideo_source_org().equals("gensee")) {
                        if (PluginsManager.getGensee() != null) {
                            PluginsManager.getGensee().startTrainingPlayerActivity(view.getContext(), 1, bean.getVideo_info().getNumber(), bean.getVideo_info().getLoginName(), bean.getVideo_info().getPassword(), null, null);
                        }
                    }
                } else if (bean.getType().equals("vod")) {
                    // Recorded videos match source org by prefix, so both exact live org values
                    // above would also take this branch.
                    if (bean.getVideo_source_org().startsWith("gensee")) {

                        // Parameters are appended as they are, e.g. url x, login a, password b
                        // give h5_url?target_url=x&loginname=a&password=b.
                        String mTagrate = "target_url=" + bean.getVideo_info().getUrl();
                        String mLiginame = "loginname=" + bean.getVideo_info().getLoginName();
                        String mPassword = "password=" + bean.getVideo_info().getPassword();
                        new ActivityBuilder(view.getContext(), CommonWebVideoActivity.class).extra("url", bean.getH5_url() + "?" + mTagrate + "&" + mLiginame + "&" + mPassword).start();

                    } else if (bean.getVideo_source_org().startsWith("polyv")) {

                        // polyv
                        if (PluginsManager.getPoly() != null) {
                            // Launched through a custom-scheme ACTION_VIEW intent, so whichever
                            // activity handles that scheme receives it; source id 12 and subject
                            // Intro give ...?vid=12&title=Intro.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://vod?vid=" + bean.getVideo_info().getSource_id() + "&title=" + bean.getVideo_info().getSubject()));

                            view.getContext().startActivity(intent);
                        }
                    }
                }

            }

        });

    }

    @Override
    public void checkEvaluate(CourseScheduleBean scheduleBean) {
        // Queries by the schedule entry's id; scheduleBean is captured so the same object is
        // handed back to the view.
        mApiService.checkEvaluate(scheduleBean.getId()).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Map<String, Object>>() {
            @Override
            public void onStart() {
                super.onStart();
                //先显示提示加载框
                showProgressDialog(view.getContext());
            }

            @Override
            public void onNext(Map<String, Object> responseBody) {
                super.onNext(responseBody);
                // If the key is absent, neither view callback runs.
                if (responseBody.containsKey("is_reviewed")) {
                    // The value is turned to text and parsed, so Boolean true or the string "true"
                    // in any case means reviewed; any other text, such as "1", counts as not
                    // reviewed and asks for an evaluation.
                    if (!Boolean.parseBoolean(responseBody.get("is_reviewed").toString())) {//false, 需要评论
                        view.needEvaluate(scheduleBean);
                    } else view.unNeedEvaluate(scheduleBean);
                }
            }
        });
    }

}
