package com.drarerex.organization;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.drarerex.widget.imagepager.PinchImageView;

import i.b.c;

public class ImageActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    target.mHeadPv = c.b(source, R.id.head_pv, "field 'mHeadPv'", PinchImageView.class);
  }

  /**
   * Nothing is cleared here, so mHeadPv keeps its view after unbinding.
   */
  @Override
  public void unbind() {
  }
}
