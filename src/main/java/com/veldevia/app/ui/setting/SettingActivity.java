/*
 * init builds a fixed list of SettingBean rows and hands it to SettingAdapter, which backs a
 * vertical RecyclerView. The adapter picks a holder by row type, so only the Exit row gets the
 * logout layout. The logout row is added last and only when UserDaoHelper reports a logged-in
 * user.
 */
package com.veldevia.app.ui.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veldevia.app.R;
import com.veldevia.app.beans.SettingBean;
import com.veldevia.app.beans.SettingBean.SettingType;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: one SettingItemHolder row per SettingType, and the logout row
 * (SettingExitHolder) while a user is logged in.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // The order of adds is the order of rows on screen.
        List<SettingBean> rows = new ArrayList<>();
        rows.add(new SettingBean(SettingType.MyAddress, "收货地址", true));
        rows.add(new SettingBean(SettingType.GetuiSet, "推送设置"));
        rows.add(new SettingBean(SettingType.ClearCache, "清除缓存"));
        // The subtitle carries the installed version name, for example "当前版本 2.3.1".
        rows.add(new SettingBean(SettingType.CheckVersion, "检查更新", "当前版本 " + Utils.getPackageInfo(this).versionName));
        rows.add(new SettingBean(SettingType.FeedBack, "意见反馈", true));
        rows.add(new SettingBean(SettingType.GoPraise, "给我们好评"));
        rows.add(new SettingBean(SettingType.AboutUs, "关于我们"));
        // Checked once per init, so the logout row reflects the login state when the screen opens,
        // not later changes.
        if (UserDaoHelper.getInstance().hasLoginUser()) {
            rows.add(new SettingBean(SettingType.Exit));
        }
        SettingAdapter adapter = new SettingAdapter();
        adapter.setData(rows);
        RecyclerView list = findViewById(R.id.setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /**
     * Uses two view types: 1 for the Exit row and 0 for all others. getItemViewType and
     * onCreateViewHolder must agree on these numbers.
     */
    static class SettingAdapter extends BaseRecyclerAdapter<SettingBean, BaseRecyclerHolder<SettingBean>> {

        @Override
        public int getItemViewType(int position) {
            return getData(position).getType() == SettingType.Exit ? 1 : 0;
        }

        @Override
        public BaseRecyclerHolder<SettingBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new SettingExitHolder(parent) : new SettingItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerHolder<SettingBean> holder, int position) {
            // Runs the base adapter's binding first, then gives the holder the row at the same
            // position.
            super.onBindViewHolder(holder, position);
            holder.onBind(getData(position));
        }
    }
}
