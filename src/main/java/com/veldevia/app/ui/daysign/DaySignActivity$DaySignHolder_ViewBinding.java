package com.veldevia.app.ui.daysign;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * The name ButterKnife looks up for DaySignActivity.DaySignHolder; the bindings themselves are in
 * DaySignHolder_ViewBinding.
 */
public class DaySignActivity$DaySignHolder_ViewBinding implements Unbinder {
  private final DaySignHolder_ViewBinding binding;

  @UiThread
  public DaySignActivity$DaySignHolder_ViewBinding(DaySignActivity.DaySignHolder target, View source) {
    binding = new DaySignHolder_ViewBinding(target, source);
  }

  @Override
  public void unbind() {
    binding.unbind();
  }
}
