package com.drarerex.organization;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RecentFragment_ViewBinding implements Unbinder {
  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
  }

  /**
   * Nothing is cleared here, so mRightTv keeps its view after unbinding.
   */
  @Override
  public void unbind() {
  }
}
