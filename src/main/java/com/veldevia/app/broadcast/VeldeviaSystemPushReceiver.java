/*
 * Turns scheduled reminder broadcasts into system notifications, choosing the notification text
 * and the screen it opens from the broadcast's action string. onReceive matches the action against
 * the public constants, then either uses a fixed PushInfo or picks one at random from a pool. Each
 * PushInfo becomes a PendingIntent through one of three builders: document page, audio list or
 * sign-in screen. push() then posts it through NotifyUtil. The five one-off reminder actions also
 * write a true flag into CommonShared under their own action string, while the three last-start
 * actions write nothing.
 */
package com.veldevia.app.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.app.R;
import com.veldevia.app.ui.article.ArticleDetailWebActivity;
import com.veldevia.app.ui.daysign.DaySignTranslucentActivity;
import com.veldevia.base.util.NotifyUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.music.ui.MediaPlayerActivity;

/**
 * 自定义平台推送接收
 *
 */
public class VeldeviaSystemPushReceiver extends BroadcastReceiver {

    public final static String SIGN_LAST = "sign_last";
    /**
     * Each action string doubles as the CommonShared key for its reminder's flag, so renaming one
     * also changes the key under which that reminder is recorded.
     */
    public final static String REGISTER = "com.veldevia.app.broadcast.register";
    public final static String REGISTER_TWO_DAY = "com.veldevia.app.broadcast.register.two.day";
    public final static String SIGN_THREE_DAY = "com.veldevia.app.broadcast.sign.three.day";
    public final static String SIGN_SEVEN_DAY = "com.veldevia.app.broadcast.sign.seven.day";
    public final static String SIGN_TWENTY_DAY = "com.veldevia.app.broadcast.sign.twenty.day";
    public final static String LAST_START_EIGHT = "com.veldevia.app.broadcast.last.start.eight";
    public final static String LAST_START_FIFTEEN = "com.veldevia.app.broadcast.last.start.fifteen";
    public final static String LAST_START_THIRTY = "com.veldevia.app.broadcast.last.start.thirty";

    /**
     * Both prefixes are used verbatim: documentScheme is followed by a full http or https address,
     * audioScheme by a bare id string.
     */
    private final String documentScheme = "tengyue://fileSynopsis?url=";
    private final String audioScheme = "tengyue://mediaList?id=";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be non-null, because a switch on a null String throws
        // NullPointerException; an action matching no case posts nothing and writes no flag.
        switch (intent.getAction()) {
            case REGISTER:
                push(context, register.title, register.content, getDocumentIntent(context, register.url));
                // The flag is written after push() returns, so it is stored only if posting the
                // notification did not throw.
                CommonShared.getInstance().setBooleanByKey(REGISTER, true);
                break;
            case REGISTER_TWO_DAY:
                push(context, registerTwoDay.title, registerTwoDay.content, getDocumentIntent(context, registerTwoDay.url));
                CommonShared.getInstance().setBooleanByKey(REGISTER_TWO_DAY, true);
                break;
            case SIGN_THREE_DAY:
                // The three sign-in reminders carry no url and all open the same sign-in screen
                // through getSignIntent.
                push(context, signThreeDay.title, signThreeDay.content, getSignIntent(context));
                CommonShared.getInstance().setBooleanByKey(SIGN_THREE_DAY, true);
                break;
            case SIGN_SEVEN_DAY:
                push(context, signSevenDay.title, signSevenDay.content, getSignIntent(context));
                CommonShared.getInstance().setBooleanByKey(SIGN_SEVEN_DAY, true);
                break;
            case SIGN_TWENTY_DAY:
                push(context, signTwentyDay.title, signTwentyDay.content, getSignIntent(context));
                CommonShared.getInstance().setBooleanByKey(SIGN_TWENTY_DAY, true);
                break;
            // The last-start actions draw from pools of 11, 10 and 4 entries and record no flag,
            // so the same action can be received again and post again.
            case LAST_START_EIGHT:
                randomPush(context, lastStartEights);
                break;
            case LAST_START_FIFTEEN:
                randomPush(context, lastStartFifteens);
                break;
            case LAST_START_THIRTY:
                randomPush(context, lastStartThirtys);
                break;
        }
    }

    private void push(Context context, String title, String content, PendingIntent intent) {
        // The notification id is the current time in milliseconds cast to int, which keeps only
        // the low 32 bits and may be negative; pushes made in different milliseconds get different
        // ids, so a new notification does not replace an earlier one.
        NotifyUtil util = new NotifyUtil(context, (int) System.currentTimeMillis());
        // The title is passed twice; the remaining arguments go to NotifyUtil unchanged.
        util.notify_normal(intent, R.mipmap.ic_status_icon, R.mipmap.ic_launcher, title, title, content, true, false);
    }


    /**
     * 跳转到文档详情
     */
    private PendingIntent getDocumentIntent(Context context, String url) {
        Intent resultIntent = new Intent();
        // The address is appended after the prefix without encoding, so the Uri's data carries it
        // as given in the PushInfo.
        resultIntent.setData(Uri.parse(documentScheme + url));
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setClass(context, ArticleDetailWebActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT: intents equal in data, class and categories
        // share one PendingIntent, but each document address gives different data and so a
        // separate PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(context.getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    /**
     * 跳转到音频列表
     */
    private PendingIntent getAudioIntent(Context context, String url) {
        Intent resultIntent = new Intent();
        // Here the argument is an id, not an address; it is appended to audioScheme the same way
        // documents are.
        resultIntent.setData(Uri.parse(audioScheme + url));
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setClass(context, MediaPlayerActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent activity = PendingIntent.getActivity(context.getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    /**
     * 跳转到签到
     */
    private PendingIntent getSignIntent(Context context) {
        Intent resultIntent = new Intent();
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setClass(context, DaySignTranslucentActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This intent has no data, so every sign-in notification resolves to the same
        // PendingIntent, and FLAG_UPDATE_CURRENT updates that shared instance rather than creating
        // a new one.
        PendingIntent activity = PendingIntent.getActivity(context.getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    /**
     * Holds one notification's text and target. Entries built with the two-argument constructor
     * leave url null and are only passed to push() directly, never through randomPush.
     */
    private static class PushInfo {
        public PushInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public PushInfo(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }

        public PushInfo(String title, String content, String url, boolean isAudio) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.isAudio = isAudio;
        }

        String title;
        String content;
        String url;
        /**
         * Only the four-argument constructor sets isAudio, so every other entry is treated as a
         * document.
         */
        boolean isAudio = false;
    }

    private void randomPush(Context context, PushInfo[] infos) {

        // Math.random() returns a value in [0, 1), so the index always falls in 0 to length-1;
        // with 11 entries a draw of 0.95 gives 10.45, truncated to 10, the last entry. An empty
        // array would throw ArrayIndexOutOfBoundsException.
        int index = (int) (Math.random() * infos.length);
        PushInfo info = infos[index];
        // For audio entries, url holds the id that getAudioIntent appends to audioScheme; for all
        // others it is a full address.
        PendingIntent pendingIntent = info.isAudio ?
                getAudioIntent(context, info.url) : getDocumentIntent(context, info.url);
        push(context, info.title, info.content, pendingIntent);
    }

    /**
     * The two registration reminders open document pages at fixed addresses.
     */
    private final PushInfo register = new PushInfo("加好友得福利", "福利发放|机构话术合集，一次解决3大难题",
            "http://m.content-portal.example/content/document/detail/article/share?id=b24079079f55a7773b6dc3ad4de02c80");
    private final PushInfo registerTwoDay = new PushInfo("音频专辑", "零碎时间必听！8个管理员工的小技巧，不再为员工管理发愁",
            "http://m.content-portal.example/content/topic/detail?id=34eeae20cf28e5a4f1d575880053c5a9");

    /**
     * signThreeDay and signTwentyDay hold identical text; all three sign-in entries differ only in
     * text.
     */
    private final PushInfo signThreeDay = new PushInfo("温馨提示", "连续签到积分多，点我获得今日的家庭教育美图吧");
    private final PushInfo signSevenDay = new PushInfo("招生工具", "一个帮你运营家长朋友圈的工具，点我了解一下>>");
    private final PushInfo signTwentyDay = new PushInfo("温馨提示", "连续签到积分多，点我获得今日的家庭教育美图吧");

    /**
     * Eleven entries, two of them audio (isAudio true, url holding a bare id); randomPush gives
     * each one an equal chance.
     */
    private final PushInfo[] lastStartEights = new PushInfo[]{
            new PushInfo("精华干货", "传单被秒扔？像高思这样写传单广告，谁忍心拒绝",
                    "http://m.content-portal.example/content/document/detail/article/share?id=97f8e05cf215db5a8edbc860728d4d44"),
            new PushInfo("限时0积分", "公开课“理论+实战”操作详解",
                    "https://m.content-portal.example/content/document/attachment?id=41a5dbd5a505af3640eb833725b2ed74"),
            new PushInfo("校长必学", "即管钱又管人！构薪酬管理制度范本",
                    "https://m.content-portal.example/content/document/attachment?id=a7eb9d9cb506a37a747b49089c6f2fe0"),
            new PushInfo("招生话术", "首次转化邀约话术，家长上门都靠他",
                    "https://m.content-portal.example/content/document/attachment?id=2fd9bccf554076a9533e2dbc4134d25d"),
            new PushInfo("讲师答疑", "一次理清市场招生10大常见问题",
                    "https://m.content-portal.example/content/document/attachment?id=c84b48c92ea9ea78b55d9259be627760"),
            new PushInfo("办学难点", "300个学生只转化18人，体验课转化到底有多难？",
                    "http://m.content-portal.example/content/document/detail/article/share?id=e05e63adc32214c4b5f13b58e52f8d19"),
            new PushInfo("管理必读", "校长必懂的7个魔鬼定律：发现这类员工，赶紧请出团队！",
                    "http://m.content-portal.example/content/document/detail/article/share?id=10f8f9181996c961703527be65b54148"),
            new PushInfo("办学干货", "培训机构10大死亡清单！这些“马虎事”千万别干！戳此收听>>",
                    "4db6d1d5afbbf87f226987aaa5e453ac", true),
            new PushInfo("音频学习", "这样设计薪酬，全职老师一个也不愿意走！戳此收听>>",
                    "5bd50090f4552524ba29fa95a36f992a", true),
            new PushInfo("每日自省", "培训学校创业期可能遇到的几大失败陷阱，你中招了吗？",
                    "http://m.content-portal.example/content/document/detail/article/share?id=1c44432361283f5bed54ff3539c0c6fd"),
            new PushInfo("办学干货", "家长为什么愿意帮这个老师转介绍？",
                    "http://m.content-portal.example/content/document/detail/article/share?id=031ee4c2b31a64cd393ea609ea856281")
    };

    /**
     * Ten entries, four of them audio; the others are document addresses.
     */
    private final PushInfo[] lastStartFifteens = new PushInfo[]{
            new PushInfo("必备话术", "提高转化！12种家长拒绝问题的应对之法",
                    "http://m.content-portal.example/content/document/detail/article/share?id=d7c849d1297d079f69d8d77fc2a0d76f"),
            new PushInfo("好课讲义", "只需八步搞定续班！百分百续班全流程公开",
                    "https://m.content-portal.example/content/document/attachment?id=1e34aa0f5c39cfa1597e632562cd6936"),
            new PushInfo("限时免费", "全年都用的上活动招生方案合集免费啦！马上领取>>",
                    "https://m.content-portal.example/content/document/attachment?id=c2d981dd8fb5cad119571b3187b86d83"),
            new PushInfo("办学干货", "面对学生退学费，办学专家总结出了这四点经验>>",
                    "http://m.content-portal.example/content/document/detail/article/share?id=13db1f613869966bb07babd97f95017a"),
            new PushInfo("音频学习", "这样设计出来的招生海报，我都忍不住想要报名>>",
                    "ad9650b41baec670b043bedb939f4e3e", true),
            new PushInfo("案例解析", "仅用了三天就招生200人，原来是靠这五点策略>>",
                    "48f461471ec096096f25f73e68358403", true),
            new PushInfo("心得分享", "十余年经验带你走出\"幼小衔接\"误区，戳我查看>>",
                    "http://m.content-portal.example/content/document/detail/article/share?id=07c554b49257666952fe888870568179"),
            new PushInfo("办学经验", "少儿艺术教育培训机构的9种死法，句句扎心>>",
                    "http://m.content-portal.example/content/document/detail/article/share?id=6b9af98d6aa74b5538629b59025e13ab"),
            new PushInfo("每日一听", "低价班做了没有效果，后来发现是这儿出现了问题>>",
                    "dc52ea8c163e7de7e0b4c5b534974b02", true),
            new PushInfo("招生转化", "家长嫌贵拒绝续费，需要这样来引导家长>>",
                    "7cf266a10e0a6fa26761d065d25d6bd1", true)
    };

    /**
     * Four entries, all documents, since none uses the isAudio constructor.
     */
    private final PushInfo[] lastStartThirtys = new PushInfo[]{
            new PushInfo("校长必备", "101条干货，培训机构最全办学教程(招生＋管理＋…建议收藏)",
                    "http://m.content-portal.example/content/document/detail/article/share?id=db0fa47c1dd283534f10a69dd1341d76"),
            new PushInfo("经典话术", "别让家长说不！关于家长25个典型异议的回答话术",
                    "https://m.content-portal.example/content/document/attachment?id=574e0cfb366f172dc95e9bc7d4d26519"),
            new PushInfo("限时免费", "妇女节、母亲节6套活动方案，免费领取>>>",
                    "https://m.content-portal.example/content/document/attachment?id=eeaf13493649b5a6d2f77b1babd810de"),
            new PushInfo("校长必备", "有TA，成交转化更给力！培训学校全年150套短信模板",
                    "https://m.content-portal.example/content/document/attachment?id=73ebf094e70d5b1ece36927f2545c347")
    };
}
