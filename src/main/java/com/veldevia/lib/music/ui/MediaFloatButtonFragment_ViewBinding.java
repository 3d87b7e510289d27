/*
 * Binds MediaFloatButtonFragment's view fields and click handlers from an inflated view using
 * ButterKnife helpers, and undoes this in unbind. The constructor looks up each view by id,
 * failing with the given description if it is missing, assigns the fragment's fields and wires
 * both buttons through debouncing listeners. unbind may run only once: it nulls the fragment's
 * view fields, detaches both listeners and drops its own references, and a second call throws
 * IllegalStateException.
 */
package com.veldevia.lib.music.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.base.widget.CircularProgressBar;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.music.R;

public class MediaFloatButtonFragment_ViewBinding implements Unbinder {
    private MediaFloatButtonFragment target;

    private View mediaFloatBtnView;
    private View mediaFloatCloseBtnView;

    @UiThread
    public MediaFloatButtonFragment_ViewBinding(MediaFloatButtonFragment target, View source) {
        this.target = target;

        View view;
        // This one view is both a field and a click target; it is also kept in mediaFloatBtnView
        // so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.media_float_btn, "field 'mMediaFloatBtn' and method 'onMediaFloatBtnClick'");
        target.mMediaFloatBtn = view;
        mediaFloatBtnView = view;
        // A debouncing listener, so a quick second tap does not call the handler again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMediaFloatBtnClick(v);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleImageView.class);
        target.mMediaFloatProgress = Utils.findRequiredViewAsType(source, R.id.media_float_progress, "field 'mMediaFloatProgress'", CircularProgressBar.class);
        target.mMediaFloatPlayIcon = Utils.findRequiredView(source, R.id.media_float_play_icon, "field 'mMediaFloatPlayIcon'");


        // The close button has no field; only its listener is bound, and the view is kept just for
        // unbind.
        view = Utils.findRequiredView(source, R.id.media_float_close_btn, "method 'onMediaFloatCloseBtnClick'");
        mediaFloatCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMediaFloatCloseBtnClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MediaFloatButtonFragment target = this.target;
        // A null target marks bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMediaFloatBtn = null;
        target.mAvatar = null;
        target.mMediaFloatProgress = null;
        target.mMediaFloatPlayIcon = null;

        mediaFloatBtnView.setOnClickListener(null);
        mediaFloatBtnView = null;

        mediaFloatCloseBtnView.setOnClickListener(null);
        mediaFloatCloseBtnView = null;
    }
}
