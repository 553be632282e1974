package com.drarerex.chat;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.widget.qiniu.UserTrackView;

public class CallActivity_ViewBinding implements Unbinder {

    @UiThread
    public CallActivity_ViewBinding(CallActivity obj, View view) {
        obj.mCallVideoAnswerVs = Utils.findRequiredViewAsType(view, R.id.call_video_answer_vs, "field 'mCallVideoAnswerVs'", ViewStub.class);
        obj.mCallVideoOutgoingVs = Utils.findRequiredViewAsType(view, R.id.call_video_outgoing_vs, "field 'mCallVideoOutgoingVs'", ViewStub.class);
        obj.mCallVideoVs = Utils.findRequiredViewAsType(view, R.id.call_video_vs, "field 'mCallVideoVs'", ViewStub.class);
        obj.mTrackWindowFullScreen = Utils.findRequiredViewAsType(view, R.id.fl_track_window_full_screen, "field 'mTrackWindowFullScreen'",
                UserTrackView.class);
    }

    @Override
    public void unbind() {
    }
}
