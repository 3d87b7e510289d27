/*
 * Static header row at the top of the course list. It inflates a fixed layout and binds nothing
 * from the data. Tapping the clickable area records an analytics event, then opens a view intent
 * that carries H5Url.COURSE as its url extra.
 */
package com.veldevia.lib.course.ui.course.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.H5Url;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineCourseListHeaderHolder extends BaseRecyclerHolder<Object> {

    @BindView(R2.id.image)
    ImageView image;

    public OnLineCourseListHeaderHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.online_course_list_header));
    }

    /**
     * Wraps a view that is already inflated; the boolean is not used.
     */
    public OnLineCourseListHeaderHolder(View view, boolean inflated) {
        super(view);
    }

    @OnClick(R2.id.click_item)
    public void onItemClick(View view) {
        // Only JSONObject.put throws the checked JSONException here; if it does, neither the event
        // nor the intent is sent.
        try {
            JSONObject param = new JSONObject();
            param.put("click_vip_from", "校长学院");
            AnalyticsUtil.track("click_members", param);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://fileSynopsis"));
            intent.putExtra("url", H5Url.COURSE);
            // Starts the intent from the activity resolved from the clicked view's context, not
            // from the context itself.
            Utils.getActivity(view.getContext()).startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to bind, because the header shows fixed content.
     */
    @Override
    public void onBind(Object data) {

    }
}
