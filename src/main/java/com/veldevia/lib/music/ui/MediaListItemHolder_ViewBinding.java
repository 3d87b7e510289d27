/*
 * Finds each row view of MediaListItemHolder by id, stores it in the holder's field, and sends
 * clicks on the row container to onItemClick; unbind undoes both. A lookup throws when the layout
 * lacks the id or the view has another type, so the layout and the holder's fields must change
 * together.
 */
package com.veldevia.lib.music.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.base.widget.MusicPlayStateIcon;
import com.veldevia.lib.music.R;

public class MediaListItemHolder_ViewBinding implements Unbinder {
  private MediaListItemHolder target;

  /**
   * Kept separately so unbind can still detach the click listener after the holder's own field has
   * been cleared.
   */
  private View clickItemView;

  @UiThread
  public MediaListItemHolder_ViewBinding(final MediaListItemHolder target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.listen = Utils.findRequiredViewAsType(source, R.id.listen, "field 'listen'", TextView.class);
    target.audio_tag = Utils.findRequiredViewAsType(source, R.id.audio_tag, "field 'audio_tag'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_item, "field 'clickItem' and method 'onItemClick'");
    target.clickItem = Utils.castView(view, R.id.click_item, "field 'clickItem'", ViewGroup.class);
    clickItemView = view;
    // The debounced listener passes the clicked row on, and onItemClick reads the bound bean from
    // that view's tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.state_icon, "field 'stateIcon'", MusicPlayStateIcon.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListItemHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.listen = null;
    target.audio_tag = null;
    target.createTime = null;
    target.clickItem = null;
    target.stateIcon = null;
    target.iv_play = null;
    target.iv_avatar = null;

    clickItemView.setOnClickListener(null);
    clickItemView = null;
  }
}
