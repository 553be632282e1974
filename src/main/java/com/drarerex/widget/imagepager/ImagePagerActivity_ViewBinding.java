/*
 * Binds the activity's views: the constructor finds the pager and counter label in `source` and
 * assigns them to the activity's fields, then makes the back view finish the activity when tapped.
 * `unbind` clears those references and the listener.
 */
package com.drarerex.widget.imagepager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImagePagerActivity_ViewBinding implements Unbinder {
    private ImagePagerActivity target;
    private View backView;
    @UiThread
    public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
        this.target = target;
        View view;
        // The description string names the field in the error that ButterKnife raises when the
        // view is missing or of the wrong type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPagerFixed.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        this.backView = view;
        // A debouncing listener ignores rapid repeat taps, so `finish` is not triggered twice in a
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        ImagePagerActivity target = this.target;
        // Unbinding is allowed once only; a second call throws because `target` is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewPager = null;
        target.mNumberTv = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
