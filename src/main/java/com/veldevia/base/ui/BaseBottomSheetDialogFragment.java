/*
 * Builds a bottom sheet dialog's content from a layout id supplied by a subclass and passes the
 * inflated view to init before it is attached. It then hooks the sheet's behavior so that dragging
 * the sheet fully hidden dismisses the dialog. It also sets the peek height to the content's
 * natural measured height, so the sheet opens showing the content at full height.
 */
package com.veldevia.base.ui;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), layoutRes(), null);
        init(contentView);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // contentView gets a parent only inside setContentView, so this lookup must come after it;
        // the cast assumes that parent is laid out in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();//装这个的是依附在对话框上的CoordinatorLayout
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the measured height is the
        // content's natural height, not bounded by the screen.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        BottomSheetBehavior from = BottomSheetBehavior.from((View) contentView.getParent());
        from.setPeekHeight(height);//控制高度
    }

    protected abstract int layoutRes();

    protected abstract void init(@NonNull View contentView);
}
