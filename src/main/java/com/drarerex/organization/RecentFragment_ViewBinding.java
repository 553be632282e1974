/*
 * Binds right_tv into RecentFragment.mRightTv, throwing if it is missing or not a TextView, and
 * keeps the target so unbind can clear that field.
 */
package com.drarerex.organization;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    target.mRightTv = null;
  }
}
