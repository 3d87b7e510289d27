/*
 * Recycler view holder for a fixed footer built from the my_info_list_footer layout; it binds no
 * data.
 */
package com.veldevia.lib.base.ui.holder;

import android.view.View;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.R;
import com.veldevia.lib.util.Utils;

public class SloganFooterHolder extends BaseRecyclerHolder<Object> {
    public SloganFooterHolder(View itemView) {
        // The holder's view is whatever Utils.getInflate returns for the footer layout, not
        // itemView itself.
        super(Utils.getInflate(itemView, R.layout.my_info_list_footer));
    }

    @Override
    public void onBind(Object entity) {
    }
}
