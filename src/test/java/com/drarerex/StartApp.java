/*
 * Drives a fresh install from start to finish under Robolectric. It starts the stub backend and
 * broker, runs the splash screen until it finishes, then fills in and submits the login form. It
 * then opens the main screen and starts the messaging service that the main screen requested. The
 * visible texts of each screen are printed. open and classOf turn the intent last recorded by the
 * shadow application into a live activity.
 */
package com.drarerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerex.organization.App;
import com.drarerex.organization.LoginActivity;
import com.drarerex.organization.SplashActivity;
import com.drarerex.service.MQTTMessageService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): a fresh install under Robolectric against the stub backend and
 * broker. Launches SplashActivity as the host does, follows each screen it opens and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must reach its resource-check status before its prefs are read and printed.
        Servers.waitFor(() -> splash.statusText.getText().toString().equals("正在检查资源"));
        System.out.println("== copied assets to " + App.basePath + "/app: AssetsVersion "
                + splash.prefs.getString("AssetsVersion", "") + ", checking " + splash.prefs.getString("UpdateHost", ""));
        print(splash);
        // The splash finishes after starting the next screen, so open() below finds that recorded
        // intent.
        Servers.waitFor(splash::isFinishing);
        LoginActivity login = (LoginActivity) open();
        login.binding.phoneInput.setText("13800000001");
        login.binding.passwordInput.setText("123456");
        print(login);
        login.binding.loginButton.performClick();
        Servers.waitFor(login::isFinishing);
        Activity main = open();
        // Robolectric only records the service start, so the service is built and started by hand
        // from that intent for messages to arrive.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MQTTMessageService.class, service).create().startCommand(0, 1);
        Servers.waitFor(() -> !MQTTMessageService.recentMessages.isEmpty());
        // A condition that is already true still runs one waitFor pass, 50 ms of main-looper time
        // plus a 20 ms sleep, so posted UI updates land before printing.
        Servers.waitFor(() -> true);
        print(main);
    }

    /** Starts the activity the last screen opened, as the host would. */
    static Activity open() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the lifecycle through to visible, so the view tree exists for print.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Expects an explicit intent; one without a component would fail here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /** The visible texts of the screen, in layout order. */
    public static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole, so a visible child under a GONE or INVISIBLE parent
        // is never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped; EditText is a TextView, so typed input such as the login fields
        // is listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
