/*
 * Checks the shared activity base through a minimal subclass. The activity joins the activity
 * stack on creation and receives ServiceEvents from EventBus on the main thread, even when they
 * are posted from another thread. It shows confirm and plain alerts. After back and destroy it
 * leaves the stack, sets destroyFlag and is unregistered from EventBus.
 */
package com.drarerex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.drarerex.R;

import app.core.event.ServiceEvent;
import app.core.manager.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Reuses an existing layout and records the last handled event and whether it ran on the main
     * looper.
     */
    public static class Screen extends BaseActivity {
        ServiceEvent handled;
        boolean onMainThread;

        @Override
        public int getLayoutId() {
            return R.layout.activity_feedback;
        }

        @Override
        public void handleEvent(ServiceEvent event) {
            handled = event;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void keepsTheStackDeliversEventsAndShowsAlerts() throws Exception {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(screen, ActivityStackManager.instance.activityStack.peek());
        ServiceEvent event = new ServiceEvent("over", "chat", "Inquiry/7");
        EventBus.getDefault().post(event);
        // Posted from the main thread, the event is delivered before post returns, so no idle is
        // needed here.
        assertEquals(event, screen.handled);
        // also one posted from another thread is handled on the main thread
        ServiceEvent later = new ServiceEvent("over", "chat", "Inquiry/8");
        Thread poster = new Thread(() -> EventBus.getDefault().post(later));
        poster.start();
        poster.join();
        // A post from another thread is queued to the main looper, so it lands only after the
        // idle.
        ShadowLooper.idleMainLooper();
        assertEquals(later, screen.handled);
        assertTrue(screen.onMainThread);

        boolean[] confirmed = {false};
        screen.showConfirmAlert("确定？", () -> confirmed[0] = true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets any work the positive button posts to the main looper run before the flag
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        screen.showAlert("提示");
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        screen.onBackPressed();
        // Back finishes the screen at once; destroy is still needed for the stack and EventBus
        // checks below.
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertFalse(ActivityStackManager.instance.activityStack.contains(screen));
        assertTrue(screen.destroyFlag);
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }
}
