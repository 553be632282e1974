/*
 * Binds ImageActivity's head_pv view into mHeadPv, throwing if it is missing or not a
 * PinchImageView; unbind does nothing and leaves the field set.
 */
package com.drarerex.organization;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.drarerex.widget.imagepager.PinchImageView;

import butterknife.internal.Utils;

public class ImageActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    target.mHeadPv = Utils.findRequiredViewAsType(source, R.id.head_pv, "field 'mHeadPv'", PinchImageView.class);
  }

  @Override
  public void unbind() {
  }
}
