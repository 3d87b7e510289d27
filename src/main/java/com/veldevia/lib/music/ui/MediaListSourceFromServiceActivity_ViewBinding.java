/*
 * Finds the resize image, swipe-refresh layout and load-more recycler of
 * MediaListSourceFromServiceActivity by id and clears them on unbind; no click handlers are
 * attached.
 */
package com.veldevia.lib.music.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.base.widget.pull.LoadMoreRecyclerView;
import com.veldevia.base.widget.pull.swipe.SwipeRefreshLayout;
import com.veldevia.lib.music.R;

public final class MediaListSourceFromServiceActivity_ViewBinding implements Unbinder {
  private MediaListSourceFromServiceActivity target;

  @UiThread
  public MediaListSourceFromServiceActivity_ViewBinding(
      MediaListSourceFromServiceActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaListSourceFromServiceActivity_ViewBinding(MediaListSourceFromServiceActivity target,
      View source) {
    this.target = target;

    target.iv_resize = Utils.findRequiredViewAsType(source, R.id.iv_resize, "field 'iv_resize'", ImageView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaListSourceFromServiceActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_resize = null;
    target.mSwipe = null;
    target.mRecyclerView = null;
  }
}
