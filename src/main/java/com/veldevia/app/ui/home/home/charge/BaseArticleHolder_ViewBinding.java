/*
 * Wires a BaseArticleHolder to its views. The constructor looks up each view in the source layout,
 * throwing for a missing required id and leaving optional ones null. It also sends clicks on
 * click_item to onItemClick through a debouncing listener. unbind nulls every injected field,
 * detaches the listener, and throws if called a second time.
 */
package com.veldevia.app.ui.home.home.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class BaseArticleHolder_ViewBinding implements Unbinder {
  private BaseArticleHolder target;

  /**
   * Kept separately so unbind can still detach the listener after the target's fields are cleared.
   */
  private View clickItemView;

  @UiThread
  public BaseArticleHolder_ViewBinding(final BaseArticleHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onItemClick'");
    target.mClickItem = view;
    clickItemView = view;
    // The debouncing listener ignores clicks that arrive right after one it accepted, so a quick
    // double tap runs onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'mArticleTitle'", TextView.class);
    target.mArticleImg = Utils.findRequiredViewAsType(source, R.id.article_img, "field 'mArticleImg'", ImageView.class);
    target.mArticlePdf = Utils.findRequiredViewAsType(source, R.id.article_img_pdf, "field 'mArticlePdf'", ImageView.class);
    // These three lookups are optional and assign null when the layout lacks the id; all the
    // others throw when the view is missing.
    target.mArticleState = Utils.findOptionalViewAsType(source, R.id.article_state, "field 'mArticleState'", ImageView.class);
    target.mArticleTag = Utils.findOptionalViewAsType(source, R.id.article_tag, "field 'mArticleTag'", TextView.class);
    target.mArticleViewCount = Utils.findOptionalViewAsType(source, R.id.article_view_count, "field 'mArticleViewCount'", TextView.class);
    target.mArticleVideoIcon = Utils.findRequiredView(source, R.id.article_video_icon, "field 'mArticleVideoIcon'");
    target.mArticleImgGroup = Utils.findRequiredView(source, R.id.article_img_group, "field 'mArticleImgGroup'");
    target.tv_show_score = Utils.findRequiredViewAsType(source, R.id.tv_show_score, "field 'tv_show_score'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseArticleHolder target = this.target;
    // Clearing target here is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClickItem = null;
    target.mArticleTitle = null;
    target.mArticleImg = null;
    target.mArticlePdf = null;
    target.mArticleState = null;
    target.mArticleTag = null;
    target.mArticleViewCount = null;
    target.mArticleVideoIcon = null;
    target.mArticleImgGroup = null;
    target.tv_show_score = null;

    clickItemView.setOnClickListener(null);
    clickItemView = null;
  }
}
