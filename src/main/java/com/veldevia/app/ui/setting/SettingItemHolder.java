/*
 * Renders one settings row and dispatches its click by the row's type to the feedback, update
 * check, about, push, rating or address screens, or to a confirmed cache wipe. onBind stores the
 * SettingBean as a tag on the row background, and the one shared click listener reads it back, so
 * it acts on whichever item is currently bound. The wipe runs on an AsyncTask that deletes app
 * directories, sets the row's subtitle to 0KB and then refreshes the adapter.
 */
package com.veldevia.app.ui.setting;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.app.beans.SettingBean;
import com.veldevia.app.ui.setting.push.GetuiActivity;
import com.veldevia.app.util.FolderUtils;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.base.ui.dialog.GoPraiseDialogActivity;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingItemHolder extends BaseRecyclerHolder<SettingBean> {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.second_title)
  TextView secondTitle;
  @BindView(R.id.item_bg)
  LinearLayout itemBg;
  @BindView(R.id.arrows)
  ImageView arrows;

  public SettingItemHolder(View parent) {
    super(Utils.getInflate(parent, R.layout.setting_normal_item));
    // Field initializers run after super(...) returns, so itemClick is already assigned here; the
    // listener is attached once and reused across rebinds.
    itemBg.setOnClickListener(itemClick);
  }

  /**
   * OnItemClick
   */
  View.OnClickListener itemClick = v -> {
    SettingBean data = (SettingBean) v.getTag(R.id.tag_data);
    // A row clicked before any onBind has no tag yet, so the click is ignored.
    if (data == null) {
      return;
    }
    switch (data.getType()) {
      case FeedBack:
        if (PluginsManager.getFeedBack() != null) {
          // Feedback is offered only when the plugin is present, and it is initialised on each
          // click with the key and secret read from manifest meta-data.
          PluginsManager.getFeedBack().init((Application) itemView.getContext().getApplicationContext(),
              Utils.getMetaValue(itemView.getContext(), "BAICHUAN_APPKEY"),
              Utils.getMetaValue(itemView.getContext(), "BAICHUAN_APPSECRET"));
          PluginsManager.getFeedBack().openFeedBackActivity();
        }
        break;

      case CheckVersion:
        // 检查更新
        CheckUpdatePresenter mCheckUpdatePresenter = new CheckUpdatePresenter(v.getContext());
        mCheckUpdatePresenter.check(true, false);
        break;
      case AboutUs:
        new ActivityBuilder(itemView.getContext(), AboutUsActivity.class)
            .start();
        break;
      case GetuiSet:
        new ActivityBuilder(itemView.getContext(), GetuiActivity.class)
            .start();
        break;
      case ClearCache:
        // Cancelling does nothing; only the confirm button starts the task, passing this row's
        // bean so its subtitle can be reset.
        DialogUtil.show(v.getContext(), "确认清除缓存", "确认", "取消",
            (dialog, which) -> new CLearCache().execute(data),
            (dialog, which) -> {

            });

        break;
      case GoPraise:
        try {
          JSONObject properties = new JSONObject();
          properties.put("evaluate_origin", "设置");
          AnalyticsUtil.track("evaluate_app", properties);
        } catch (Exception e) {
          e.printStackTrace();
        }
        GoPraiseDialogActivity.start(itemView.getContext());
        break;
      case MyAddress:
        // Without a logged-in user the login screen opens instead, and the address screen is
        // skipped entirely.
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
          LoginUtil.startLoginActivity(itemView.getContext());
          return;
        }
        try {
          // The address manager is reached through a custom-scheme URI; if starting it throws, the
          // exception is only logged and the click has no effect.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://addressManager"));
          intent.putExtra("showState", AddressBean.ShowState.Manage);
          Utils.getActivity(itemView.getContext()).startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  };

  @Override
  public void onBind(SettingBean data) {
    itemBg.setTag(R.id.tag_data, data);
    title.setText(data.getTitle());
    secondTitle.setText(data.getSecondTitle());
  }

  class CLearCache extends AsyncTask<SettingBean, String, String> {

    @Override
    protected String doInBackground(SettingBean... voids) {
      List<String> ignore = getIgnoreDir();
      // 清理内部文件目录的上级目录
      try {
        // Each deletion is guarded separately, so a failure on the internal directory still lets
        // the external one be cleaned.
        getFolderSizes(ignore, BaseApplication.mContext.getFilesDir().getPath());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // 清理外部缓存目录的上级目录
      try {
        getFolderSizes(ignore, BaseApplication.mContext.getExternalCacheDir().getPath());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // This is set on the background thread but only shows once onPostExecute refreshes the
      // adapter on the main thread.
      voids[0].setSecondTitle("0KB");
      return "";
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      getAdapter().notifyDataSetChanged();
    }

    /**
     * 删除给定路径的上级目录中未被忽略的文件和文件夹
     */
    private void getFolderSizes(List<String> ignore, String path) {
      // 获取上级目录
      File[] files = new File(path).getParentFile().listFiles();
      // The loop works on the parent, not on the path itself: for the internal files directory
      // that is the app data directory, where lib, databases, shared_prefs and files survive
      // through the ignore list while other entries, such as cache, are deleted.
      for (int i = 0; i < files.length; i++) {
        if (!ignore.contains(files[i].getName())) {
          // 删除未被忽略的文件夹
          FolderUtils.deleteFolderFile(files[i].getPath(), true);
        }
      }
    }
  }

  @NonNull
  public static List<String> getIgnoreDir() {
    List<String> ignore = new ArrayList<>();
    ignore.add("lib");
    ignore.add("databases");
    ignore.add("app_database");
    ignore.add("shared_prefs");
    ignore.add("files");
    ignore.add("apatch");
    return ignore;
  }

}
