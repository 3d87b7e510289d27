/*
 * Wraps the WeChat and QQ SDKs for login, content sharing, the WeChat token exchange and install
 * checks. One instance is built from the first context passed in. It reads the app ids and the
 * WeChat secret from manifest meta-data and registers the id with WeChat. login and share dispatch
 * on ShareWay, and sharing also dispatches on the ShareBean type, to build the matching SDK
 * request or a direct share intent. QQ results arrive through QQUiListener rather than as return
 * values, and exceptions thrown while dispatching are printed and swallowed.
 */
package com.veldevia.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.http.okhttp.callback.StringCallback;
import com.veldevia.lib.share.listener.QQUiListener;
import com.veldevia.lib.share.util.GetPathFromUri4kitkat;
import com.veldevia.lib.share.util.ShareUtil;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.lib.third.common.share.ShareWay;
import com.veldevia.lib.util.Utils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ThirdPartyManager {
    private IWXAPI wxapi;
    private Context mContext;
    private Tencent mTencent;
    /**
     * These stay empty until the constructor reads meta-data; getWxAccessToken later posts them as
     * appid and secret.
     */
    private String wxAppId = "";
    private String wxSecret = "";
    private static ThirdPartyManager mInstance;

    public ThirdPartyManager(Context context) {
        mContext = context.getApplicationContext();
        // Meta-data is read from the passed context. WeChat gets the application context and QQ
        // gets the passed one.
        wxAppId = Utils.getMetaValue(context ,"WX_APP_ID");
        wxSecret = Utils.getMetaValue(context ,"WX_APP_SECRET");
        wxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        // The id is registered once here, before wxapi sends any login or share request.
        wxapi.registerApp(wxAppId);
        mTencent = Tencent.createInstance(Utils.getMetaValue(context, "QQ_APP_ID"), context);
    }

    /**
     * Double-checked lazy creation. The context on the first call fixes the ids, and later
     * contexts are ignored.
     */
    public static ThirdPartyManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (ThirdPartyManager.class) {
                if (mInstance == null) {
                    mInstance = new ThirdPartyManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 三方登录
     *
     * @param activity
     * @param shareWay
     */
    public void login(Activity activity, ShareWay shareWay) {
        // QQ login asks for every scope. WeChat login sends an authorization request whose code
        // can later be exchanged through getWxAccessToken. WeCircle does nothing.
        try {
            switch (shareWay) {

                case QQ:
                    mTencent.login(activity, "all", new QQUiListener());
                    break;
                case WeChat:
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_state";
                    wxapi.sendReq(req);
                    break;
                case WeCircle:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share(Activity activity, ShareBean shareBean) {
        try {
            // QQ and QZone go to shareToQQ, and WeChat and WeCircle go to shareToWeXin. Any other
            // way is ignored.
            switch (shareBean.getShareWay()) {

                case QQ:
                case QZone:
                    shareToQQ(activity, shareBean);
                    break;
                case WeChat:
                case WeCircle:
                    shareToWeXin(shareBean);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToWeXin(ShareBean shareBean) {
        // The message starts as a web page carrying the share URL. The type checks below may
        // replace its media object.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);

        // A media share becomes a music message whose page link is the share URL and whose data
        // link is the music URL.
        if (shareBean.getShareType() == ShareBean.Companion.getMedia()) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = shareBean.getUrl();
            music.musicDataUrl = shareBean.getMusicUrl();
            msg.mediaObject = music;
        }

        if (shareBean.getShareType() == ShareBean.Companion.getText()) {
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = shareBean.getDescription();
            msg.mediaObject = wxTextObject;
        }

        // An image share attaches the image path as the media object and gets no title or
        // thumbnail.
        if (shareBean.getShareType() == ShareBean.Companion.getImage()) {
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.setImagePath(shareBean.getImage());
            msg.mediaObject = wxImageObject;
            SendMessageToWX.Req imageRequestV2 = new SendMessageToWX.Req();
            imageRequestV2.transaction = buildTransaction("img");
        }

        // Normal and media shares get a title and a 150×150 thumbnail decoded from the image path.
        // If the file cannot be decoded, no thumbnail is set. If scaling throws, the share is
        // abandoned without being sent.
        if (shareBean.getShareType() == ShareBean.Companion.getNormal() || shareBean.getShareType() == ShareBean.Companion.getMedia()) {
            msg.title = shareBean.getTitle();
            Bitmap bmp = BitmapFactory.decodeFile(shareBean.getImage());
            if (bmp != null) {
                Bitmap thumbBmp = null;
                try {
                    thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                } catch (Exception e) {
                    return;
                }
                msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
            }
        }

        msg.description = shareBean.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is always webpage followed by the current millis, whatever the share
        // type.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WeChat targets a chat session and WeCircle the timeline. For any other way, scene keeps
        // its SDK default.
        switch (shareBean.getShareWay()) {
            case WeChat:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WeCircle:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        wxapi.sendReq(req);
    }


    private void shareToQQ(Activity activity, ShareBean shareBean) {
        // Text or image shares to QQ bypass the SDK and start QQ's JumpActivity directly with a
        // send intent. If that activity cannot be started, the error is only printed.
        if ((shareBean.getShareType() == ShareBean.Companion.getText() || shareBean.getShareType() == ShareBean.Companion.getImage()) && shareBean.getShareWay() == ShareWay.QQ) {
            Intent mShareIntent = new Intent();
            if (shareBean.getShareType() == ShareBean.Companion.getText()) {
                mShareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
                mShareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getDescription());// 添加分享内容
                mShareIntent.setType("text/plain");// 设置分享内容的类型
            } else if (shareBean.getShareType() == ShareBean.Companion.getImage()) {
                // The image is sent as a one-element stream list parsed from the image string, so
                // that string must be a URI the receiver can open.
                mShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);// 设置分享行为
                ArrayList<Uri> imageUris = new ArrayList<>();
                imageUris.add(Uri.parse(shareBean.getImage()));
                mShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                mShareIntent.setType("image/*");

            }
            try {
                mShareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                activity.startActivity(mShareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (shareBean.getShareType() == ShareBean.Companion.getImage()) {
            Bundle bundle = new Bundle();
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, Utils.getPackageInfo(activity).packageName);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, GetPathFromUri4kitkat.getPath(mContext, Uri.parse(shareBean.getImage())));
            bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            mTencent.shareToQQ(activity, bundle, new QQUiListener());
        } else {
            // Every remaining case builds a link share with title, summary and target URL. A
            // non-empty music URL switches the type to audio, so a media share with a music link
            // goes out as audio.
            Bundle bundle = new Bundle();
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getTitle());
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getDescription());
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getUrl());
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, Utils.getPackageInfo(activity).packageName);
            if (!TextUtils.isEmpty(shareBean.getMusicUrl())) {
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
                bundle.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareBean.getMusicUrl().toString());
            }
            switch (shareBean.getShareWay()) {
                case QQ:
                    // QQ takes the image as a single value, while QZone takes a list of image
                    // URLs.
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareBean.getImage());
                    mTencent.shareToQQ(activity, bundle, new QQUiListener());
                    break;
                case QZone:
                    // 支持传多个imageUrl
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(shareBean.getImage()); // 图片链接
                    bundle.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrls);
                    mTencent.shareToQzone(activity, bundle, new QQUiListener());
                    break;
            }
        }
    }

    /**
     * 构造一个用于请求的唯一标识
     *
     * @param type 分享类型，分享图片、文字、音视频、网页
     * @return
     */
    private String buildTransaction(final String type) {
        // For example, type webpage at millis 1000 gives webpage1000, and a null type gives just
        // the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取微信的access_toke
     */
    public void getWxAccessToken(Context context, String code, final IWxAccessTokenCallBack callBack) {
        // Posts the app id, secret and authorization code to the WeChat OAuth endpoint. Any body
        // that parses as a JSON object goes to onSuccess, so the caller must check its fields for
        // an error code. A network error or an unparsable body calls onFail, and a null callback
        // makes both outcomes silent.
        OkHttpUtils.post()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", wxAppId)
                .addParams("secret", wxSecret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFail();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (callBack == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            callBack.onSuccess(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFail();
                        }
                    }
                });
    }

    /**
     * 获取wxapi
     *
     * @return
     */
    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * 获取QQ api
     *
     * @return
     */
    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * 判断是否安装了第三方的App
     *
     * @param mcontext
     * @param thirdPackageName
     * @return
     */
    public static boolean isThirdClientAvailable(Context mcontext, ThirdPackageName thirdPackageName) {
        // 获取所有已安装程序的信息
        PackageManager pm = mcontext.getPackageManager();
        // PackageInfo：包含了所有在AndroidManifest.xml文件中设置的信息。
        // 0代表没有任何标记
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // Scans the full installed-package list for the enum's package name. If none matches, it
        // shows a short not-installed toast before returning false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(thirdPackageName.get()))
                    return true;

            }
        }
        Toast.makeText(mcontext, "未安装", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 获取微信access_token回调
     */
    public interface IWxAccessTokenCallBack {
        /**
         * 成功
         *
         * @param jsonObject
         */
        void onSuccess(JSONObject jsonObject);

        /**
         * 失败
         */
        void onFail();
    }

    /**
     * Package names checked by isThirdClientAvailable. get is package-private, so only code in
     * this package reads the value.
     */
    public enum ThirdPackageName {
        QQ("com.tencent.mobileqq"),
        WEIXIN("com.tencent.mm");
        String packageName;

        ThirdPackageName(String packageName) {
            this.packageName = packageName;
        }

        String get() {
            return this.packageName;
        }
    }

    /**
     * Launches the WeChat client through the API object registered in the constructor.
     */
    public void openWeChat() {
        wxapi.openWXApp();
    }
}
