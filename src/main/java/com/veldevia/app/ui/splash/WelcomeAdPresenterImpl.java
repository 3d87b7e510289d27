/*
 * Fetches the launch ad from the API and downloads its image into the cache folder supplied by the
 * activity. It keeps the ad as JSON in shared preferences under the single key "adBean". A fetched
 * bean is saved only after its download completes, with pic_url replaced by the local path, which
 * the activity then tests for existence. getAdBean reads the stored JSON back. updateEndTs copies
 * a changed end time for the same ad into the stored copy before the download starts.
 */
package com.veldevia.app.ui.splash;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.beans.AdBean;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.sharedpreferences.SharedDataUtil;

import java.io.File;

public class WelcomeAdPresenterImpl implements WelcomeContract.Presenter {

    VeldeviaApiService mApiService;
    String adCacheDir;

    public WelcomeAdPresenterImpl(String adCacheDir) {
        mApiService = RetrofitUtils.getApiService(VeldeviaApiService.class);
        this.adCacheDir = adCacheDir;

    }

    @Override
    public void getAD() {

        mApiService.getWelcomentAD()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<AdBean>() {

                    @Override
                    public void onNext(AdBean adBean) {
                        super.onNext(adBean);
                        // Runs before the download is enqueued, so a changed end time for the same
                        // ad is stored even if the download later fails.
                        updateEndTs(adBean);
                        // The file name is the hash of the remote URL plus its extension, so
                        // ".../b.png" becomes "<hash>.png". A path whose last segment has no "."
                        // gives no extension.
                        String savePath = adCacheDir + adBean.getPic_url().hashCode() + extensionOf(adBean.getPic_url());
                        File file = new File(savePath);
                        // setPassIfAlreadyCompleted skips fetching again when this path already
                        // holds a completed download. Because the file name comes from the URL's
                        // hash, the same URL always maps to the same cached file.
                        DownloadTask downloadTask = new DownloadTask.Builder(adBean.getPic_url(), file).setPassIfAlreadyCompleted(true).build();
                        downloadTask.enqueue(new DownloadListener3() {
                            @Override
                            protected void started(@NonNull DownloadTask task) {

                            }

                            @Override
                            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                            }

                            @Override
                            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {

                            }

                            @Override
                            protected void completed(@NonNull DownloadTask task) {
                                // Swapping the remote URL for the local path before saving is what
                                // lets the activity check the file with File.exists.
                                adBean.setPic_url(savePath);
                                saveBean(adBean);
                            }

                            @Override
                            protected void canceled(@NonNull DownloadTask task) {

                            }

                            @Override
                            protected void warn(@NonNull DownloadTask task) {

                            }

                            @Override
                            protected void error(@NonNull DownloadTask task, @NonNull Exception realCause) {

                            }

                            @Override
                            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                            }
                        });
                    }

                    @Override
                    public void onError(ResultException e) {

                    }
                });
    }

    @Override
    public AdBean getAdBean() {
        // Any exception thrown while parsing is swallowed and leads to null.
        String json = SharedDataUtil.getInstance(BaseApplication.getContext()).getString("adBean", null);
        try {
            return GsonUtil.jsonToBean(json, AdBean.class);
        } catch (Exception ex) {

        }
        return null;
    }

    void updateEndTs(AdBean newBean) {
        AdBean oldBean = getAdBean();
        // Copies only the end time, and only when the stored ad has the same id and a different
        // end_ts. The stored pic_url, already a local path, is kept. For example, a stored ad with
        // id 7 and end 100 plus a new ad with id 7 and end 200 saves id 7 with end 200.
        if (oldBean != null && !newBean.getEnd_ts().equals(oldBean.getEnd_ts()) && newBean.getId().equals(oldBean.getId())) {
            oldBean.setEnd_ts(newBean.getEnd_ts());
            saveBean(oldBean);
        }

    }

    private static String extensionOf(String url) {
        String path = Uri.parse(url).getEncodedPath();
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The result keeps the dot and uses the last one, so "b.tar.gz" gives ".gz".
        return dot < 0 ? "" : name.substring(dot);
    }

    void saveBean(AdBean adBean) {
        // commit writes synchronously, so getAdBean sees the new bean as soon as this returns.
        SharedDataUtil.getInstance(BaseApplication.getContext())
                .getSharedDataEditor()
                .putString("adBean", GsonUtil.ObjectToJson(adBean))
                .commit();
    }
}
