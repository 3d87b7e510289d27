/*
 * Connects MediaPlayerActivity to its layout: each view is found by id and stored in the
 * activity's fields. Eight of these views (play, previous, next, close, share, favourite, list and
 * word) get debounced click listeners that all call onBtnClick with the pressed view. unbind
 * clears every field, removes those listeners and throws if called again. A lookup throws when an
 * id is missing or the view has another type, so the layout and the fields must stay in step.
 */
package com.veldevia.lib.music.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.base.widget.ProgressImageView;
import com.veldevia.lib.music.R;

public final class MediaPlayerActivity_ViewBinding implements Unbinder {
  private MediaPlayerActivity target;

  /**
   * Each clickable view is also held here, apart from the activity's fields, so unbind can still
   * detach its listener after those fields are set to null.
   */
  private View play_btn;

  private View prev_btn;

  private View next_btn;

  private View top_close_btn;

  private View media_player_share_btn;

  private View media_player_favorite_btn;

  private View media_player_list_btn;

  private View media_player_word_btn;

  @UiThread
  public MediaPlayerActivity_ViewBinding(MediaPlayerActivity target) {
    // The one-argument form binds against the window's decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPlayerActivity_ViewBinding(final MediaPlayerActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each value is copied into its own field before the
    // next lookup overwrites it.
    View view;
    target.mMediaPlayerFavoriteIcon = Utils.findRequiredViewAsType(source, R.id.media_player_favorite_icon, "field 'mMediaPlayerFavoriteIcon'", ImageView.class);
    target.mMediaPlayerAvatar = Utils.findRequiredViewAsType(source, R.id.media_player_avatar, "field 'mMediaPlayerAvatar'", ImageView.class);
    target.mMediaPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.media_player_seekbar, "field 'mMediaPlayerSeekBar'", SeekBar.class);
    // The time layout is stored as a plain View, so no type check applies.
    target.mMediaPlayerTimeLayout = Utils.findRequiredView(source, R.id.media_player_time_layout, "field 'mMediaPlayerTimeLayout'");
    target.mMediaPlayerCurrentTime = Utils.findRequiredViewAsType(source, R.id.media_player_current_time, "field 'mMediaPlayerCurrentTime'", TextView.class);
    target.mMediaPlayerTotalTime = Utils.findRequiredViewAsType(source, R.id.media_player_total_time, "field 'mMediaPlayerTotalTime'", TextView.class);
    target.mMediaPlayerTitle = Utils.findRequiredViewAsType(source, R.id.media_player_title, "field 'mMediaPlayerTitle'", TextView.class);
    // The play button must be a ProgressImageView; castView checks the type after the required
    // lookup succeeds.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onBtnClick'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ProgressImageView.class);
    play_btn = view;
    // Every click listener calls the same onBtnClick and passes the clicked view, so that one
    // handler can tell which button fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderView'", RelativeLayout.class);
    // The temporary header is stored untyped next to the RelativeLayout header.
    target.mHeaderViewTemp = Utils.findRequiredView(source, R.id.header_layout_temp, "field 'mHeaderViewTemp'");
    view = Utils.findRequiredView(source, R.id.prev_btn, "field 'mPrevBtn' and method 'onBtnClick'");
    target.mPrevBtn = Utils.castView(view, R.id.prev_btn, "field 'mPrevBtn'", ImageView.class);
    prev_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onBtnClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", ImageView.class);
    next_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // Close, share, favourite, list and word are stored as plain Views, so any view type under
    // those ids satisfies them.
    view = Utils.findRequiredView(source, R.id.top_close_btn, "field 'topCloseBtn' and method 'onBtnClick'");
    target.topCloseBtn = view;
    top_close_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_player_share_btn, "field 'shareBtn' and method 'onBtnClick'");
    target.shareBtn = view;
    media_player_share_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_player_favorite_btn, "field 'favoriteBtn' and method 'onBtnClick'");
    target.favoriteBtn = view;
    media_player_favorite_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_player_list_btn, "field 'listBtn' and method 'onBtnClick'");
    target.listBtn = view;
    media_player_list_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_player_word_btn, "field 'wordBtn' and method 'onBtnClick'");
    target.wordBtn = view;
    media_player_word_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    target.mPositionText = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'mPositionText'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationText'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared at once, which is what makes a repeated unbind throw.
    this.target = null;

    target.mMediaPlayerFavoriteIcon = null;
    target.mMediaPlayerAvatar = null;
    target.mMediaPlayerSeekBar = null;
    target.mMediaPlayerTimeLayout = null;
    target.mMediaPlayerCurrentTime = null;
    target.mMediaPlayerTotalTime = null;
    target.mMediaPlayerTitle = null;
    target.mPlayBtn = null;
    target.mHeaderView = null;
    target.mHeaderViewTemp = null;
    target.mPrevBtn = null;
    target.mNextBtn = null;
    target.topCloseBtn = null;
    target.shareBtn = null;
    target.favoriteBtn = null;
    target.listBtn = null;
    target.wordBtn = null;
    target.mPositionText = null;
    target.mDurationText = null;

    // Listeners are removed from the stored views so that clicks on them no longer reach the
    // unbound activity.
    play_btn.setOnClickListener(null);
    play_btn = null;
    prev_btn.setOnClickListener(null);
    prev_btn = null;
    next_btn.setOnClickListener(null);
    next_btn = null;
    top_close_btn.setOnClickListener(null);
    top_close_btn = null;
    media_player_share_btn.setOnClickListener(null);
    media_player_share_btn = null;
    media_player_favorite_btn.setOnClickListener(null);
    media_player_favorite_btn = null;
    media_player_list_btn.setOnClickListener(null);
    media_player_list_btn = null;
    media_player_word_btn.setOnClickListener(null);
    media_player_word_btn = null;
  }
}
