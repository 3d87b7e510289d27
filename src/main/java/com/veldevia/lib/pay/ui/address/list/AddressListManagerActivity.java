/*
 * Lists the user's saved addresses in Manage or Choose mode and keeps every row bean in step with
 * that mode. init reads the mode and an optional preselected address from the intent. Each loaded
 * page is stamped with the mode and the preselected id before the base class adds it, and the
 * first page also gets the header row. The menu switches all rows between the two modes. Results
 * from other screens update a matching row or insert a new one.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerActivity;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.address.list.bean.AddressHeaderBean;
import com.veldevia.lib.pay.ui.api.PayApiService;

import io.reactivex.Flowable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AddressListManagerActivity extends BaseVeldeviaRecyclerActivity<ResponseBody<AddressBean>> {
    public static final int CHOOSEADDRESS_REQUESTCODE = 3001;
    private static final String SHOWSTATE="showState";
    private static final String BEAN="bean";
    private AddressBean.ShowState mShowState;
    private AddressBean mChooseBean;
    @Override
    protected void init() {
        super.init();
        // An intent with a data URI always opens in Choose mode and ignores both extras.
        if (getIntent().getData() != null) {
            mShowState = AddressBean.ShowState.Choose;
        } else {
            if(getIntent().hasExtra(BEAN)){
                mChooseBean= (AddressBean) getIntent().getSerializableExtra(BEAN);
            }
            // Both start methods supply this extra.
            mShowState = (AddressBean.ShowState) getIntent().getSerializableExtra(SHOWSTATE);
        }
    }

    @Override
    protected BaseLoadMoreAdapter getAdapter() {
        return new AddressListAdapter();
    }

    @Override
    protected Flowable getFlowable(Map params) {
        return RetrofitUtils.getApiService(PayApiService.class).getAddressList(params);
    }



    @Override
    protected int layoutRes() {
        return R.layout.activity_common_recycler;
    }

    @Override
    public void onHttpSuccess(ResponseBody<AddressBean> bean) {
        // This runs synchronously, before super.onHttpSuccess, so every bean is stamped before the
        // base class passes the page to the adapter.
        Flowable.fromArray(bean.getList().toArray(new AddressBean[bean.getList().size()]))
                .subscribe(addressBean -> {
                    addressBean.setShowState(mShowState);
                    // Ids are compared with equals, so the preselected bean only needs a matching
                    // id, not the same object. getId must not return null here.
                    if(mChooseBean!=null&&addressBean.getId().equals(mChooseBean.getId())){
                        addressBean.setChoose(true);
                    }
                });
        super.onHttpSuccess(bean);
        // The "add address" header sits on top of the first page only
        if (page < 2) {
            // super has already added the page, so index 0 puts the header above the addresses.
            // page values below 2 count as the first page.
            mAdapter.addData(0, new AddressHeaderBean());
        }

    }

    @Override
    protected int menuId() {
        // Manage mode gets -1 in place of a menu resource. Every other mode, null included, gets
        // the manage menu.
        if (mShowState == AddressBean.ShowState.Manage) {
            return -1;
        } else {
            return R.menu.menu_address_manager;
        }
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.manage) {
            AddressBean.ShowState showState;
            // The item's title holds the toggle state. While it reads "manage", a tap switches the
            // rows to Manage and relabels the item "cancel"; the next tap switches back to Choose.
            if (item.getTitle().toString().equals(getString(R.string.manage))) {
                item.setTitle(getString(R.string.cancel));
                showState = AddressBean.ShowState.Manage;
            } else {
                item.setTitle(getString(R.string.manage));
                showState = AddressBean.ShowState.Choose;
            }
            // Only AddressBean items change, so the header is left alone. The adapter redraws
            // once, after the last row.
            Flowable.fromArray(mAdapter.getData().toArray())
                    .filter(data -> data instanceof AddressBean)
                    .doOnComplete(() -> mAdapter.notifyDataSetChanged())
                    .subscribe(data -> {
                        AddressBean ab = (AddressBean) data;
                        ab.setShowState(showState);
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Every RESULT_OK reply is handled the same way, whatever its request code.
            AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
            if (bean != null) {
                bean.setShowState(mShowState);
                // Update the matching address in place, otherwise insert it right below the header
                AtomicBoolean isUpdata = new AtomicBoolean(false);
                Flowable.fromArray(mAdapter.getData().toArray())
                        .filter(object -> object instanceof AddressBean)
                        .subscribe(o -> {
                            AddressBean ab = (AddressBean) o;
                            // A returned bean with a matching id overwrites that row's fields
                            // through setAddressBean. The adapter keeps its own instance.
                            if (ab.getId().equals(bean.getId())) {
                                ab.setAddressBean(bean);
                                isUpdata.compareAndSet(false, true);
                            } else {
                                // If the returned address is now the default, every other row
                                // loses its default flag.
                                if (bean.isIs_default()) {
                                    ab.setIs_default(false);
                                }
                            }
                        }, (error) -> {
                        }, () -> {
                            if (!isUpdata.get()) {
                                // Index 1 assumes the header sits at index 0. For example,
                                // [header, A, B] becomes [header, new, A, B].
                                mAdapter.addData(1, bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts without a preselected address and expects no result.
     */
    public static void start(Context Context, AddressBean.ShowState showState) {
        new ActivityBuilder(Context, AddressListManagerActivity.class).extra(SHOWSTATE, showState).start();
    }

    public static void start(Context Context, AddressBean.ShowState showState, AddressBean bean) {
        // Starts for a result with CHOOSEADDRESS_REQUESTCODE. The bean's id marks which row is
        // preselected.
        new ActivityBuilder(Context, AddressListManagerActivity.class).extra(SHOWSTATE, showState).extra(BEAN,bean).startForResult(CHOOSEADDRESS_REQUESTCODE);
    }
}
