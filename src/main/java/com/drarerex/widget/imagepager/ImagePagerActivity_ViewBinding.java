package com.drarerex.widget.imagepager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import i.b.b;

/**
 * Binds the pager and counter fields and makes the back view finish the activity.
 */
public class ImagePagerActivity_ViewBinding implements Unbinder {
    private ImagePagerActivity target;
    private View backView;
    @UiThread
    public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
        this.target = target;
        View view;
        target.mViewPager = i.b.c.b(source, R.id.pager, "field 'mViewPager'", ViewPagerFixed.class);
        target.mNumberTv = i.b.c.b(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
        view = i.b.c.a(source, R.id.back, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        ImagePagerActivity target = this.target;
        // Unbinding is allowed once. A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewPager = null;
        target.mNumberTv = null;
        // Clear the listener so the back view no longer holds the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
