/*
 * Fills CallActivity's four stub and track-window fields from the inflated view tree, each looked
 * up by id and cast to its class. Butterknife's findRequiredViewAsType throws if an id is missing
 * or of the wrong type.
 */
package com.drarerex.chat;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.widget.qiniu.UserTrackView;

public class CallActivity_ViewBinding implements Unbinder {

    @UiThread
    public CallActivity_ViewBinding(CallActivity target, View source) {
        target.mCallVideoAnswerVs = Utils.findRequiredViewAsType(source, R.id.call_video_answer_vs, "field 'mCallVideoAnswerVs'", ViewStub.class);
        target.mCallVideoOutgoingVs = Utils.findRequiredViewAsType(source, R.id.call_video_outgoing_vs, "field 'mCallVideoOutgoingVs'", ViewStub.class);
        target.mCallVideoVs = Utils.findRequiredViewAsType(source, R.id.call_video_vs, "field 'mCallVideoVs'", ViewStub.class);
        target.mTrackWindowFullScreen = Utils.findRequiredViewAsType(source, R.id.fl_track_window_full_screen, "field 'mTrackWindowFullScreen'",
                UserTrackView.class);
    }

    /**
     * Nothing is cleared here, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
