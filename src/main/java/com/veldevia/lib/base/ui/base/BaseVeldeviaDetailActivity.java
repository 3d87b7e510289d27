/*
 * Adds an empty/error overlay to detail screens built on BaseDetailActivity. init places the
 * overlay next to the content view after the base set-up. onHttpError swaps the content for an
 * error message with a reload button, and reload hides the overlay again and restarts loading
 * through startRefresh.
 */
package com.veldevia.lib.base.ui.base;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.ui.BaseDetailActivity;
import com.veldevia.lib.base.R;

public abstract class BaseVeldeviaDetailActivity<T> extends BaseDetailActivity<T> {

    protected View mEmptyLayout;
    Button reloadBtn;

    protected ImageView emptyImage;
    protected TextView emptyText;

    @Override
    protected void init() {
        super.init();
        if (needEmptyLayout()){
            ViewGroup pView = (ViewGroup) contentView.getParent();
            if (pView != null){
                // With attachToRoot false, the parent only supplies layout params; the view is
                // added on the next line, and the cast below assumes RelativeLayout params
                // whenever a bar_layout exists.
                View view = LayoutInflater.from(mContext).inflate(emptyLayout(), pView,false);
                pView.addView(view);
                if(pView.findViewById(R.id.bar_layout)!=null) {
                    RelativeLayout.LayoutParams rp= (RelativeLayout.LayoutParams) view.getLayoutParams();
                    rp.addRule(RelativeLayout.BELOW, R.id.bar_layout);
                    view.setLayoutParams(rp);
                }
                mEmptyLayout = view.findViewById(R.id.empty_layout);
                reloadBtn = (Button) mEmptyLayout.findViewById(R.id.reload_btn);
                // This listener is used until the first error; onHttpError then installs one that
                // calls reload, so an overridden getOnReloadClickListener stops applying.
                reloadBtn.setOnClickListener(getOnReloadClickListener());
                reloadBtn.setText(reloadBtnRes());

                emptyImage = (ImageView) mEmptyLayout.findViewById(R.id.empty_image);
                emptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
            }
        }
    }

    @Override
    public void onHttpError(ResultException e){
        super.onHttpError(e);
        // The overlay is null when needEmptyLayout is false or the content view had no parent; in
        // that case only the base handling runs.
        if (mEmptyLayout == null) {
            return;
        }
        contentView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.empty_layout_error_icon);
        emptyText.setText(R.string.load_data_error);
        reloadBtn.setText(R.string.reload);
        reloadBtn.setVisibility(View.VISIBLE);
        reloadBtn.setOnClickListener(getOnReloadErrorClickListener());
    }

    @NonNull
    private View.OnClickListener getOnReloadErrorClickListener() {
        return v -> reload();
    }

    protected int emptyLayout() {
        return R.layout.include_layout_empty_layout;
    }

    protected int reloadBtnRes() {
        return R.string.reload;
    }

    @NonNull
    public View.OnClickListener getOnReloadClickListener() {
        return v -> reload();

    }
    /**
     * Requires the overlay; with needEmptyLayout false, mEmptyLayout is null and this throws.
     */
    public void reload(){
        mEmptyLayout.setVisibility(View.GONE);
        startRefresh();
    }



    protected boolean needEmptyLayout(){
        return true;
    }
}
