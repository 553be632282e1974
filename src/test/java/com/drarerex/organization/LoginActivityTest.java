/*
 * Robolectric tests for the login screen. They check the empty-field toast, a successful login
 * that stores the user id and token and opens MainActivity, server error messages, and the
 * network-error toast for an unreachable host or an unreadable answer. They also check the
 * forgot-password link to a Weex page and the data-binding mapper for the login layout. The login
 * helper starts the backend, fills both fields, clears earlier toasts and clicks. It then waits
 * until a toast shows or the activity finishes, so callers can read the outcome right away.
 */
package com.drarerex.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import com.drarerex.Servers;
import com.drarerex.organization.databinding.ActivityLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyFieldShowsToastAndStartsNoRequest() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a request would fail at once here and show a second toast
        activity.preferences.edit().putString("LoginHost", "http://127.0.0.1:1").apply();
        // Only the phone is filled and the password is left empty.
        activity.binding.phoneInput.setText("13800000000");
        activity.binding.loginButton.performClick();
        // Waits, then runs the main looper, so any toast posted late would be counted too.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // Exactly one toast and a still-clickable button show the click stopped before any
        // request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.binding.loginButton.isClickable());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    LoginActivity login(String phone, String password) throws Exception {
        Servers.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.phoneInput.setText(phone);
        activity.binding.passwordInput.setText(password);
        // Clearing toasts here makes the wait below react only to this click.
        ShadowToast.reset();
        activity.binding.loginButton.performClick();
        Servers.waitFor(() -> ShadowToast.shownToastCount() > 0 || activity.isFinishing());
        return activity;
    }

    @Test
    public void successStoresTokenAndOpensMain() throws Exception {
        LoginActivity activity = login("13800000002", "123456");
        // The account for 13800000002 logs in as user 2, and a non-empty token is saved.
        assertEquals(2, activity.preferences.getInt("user_id", 0));
        assertTrue(activity.preferences.getString("token", "").length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsFirstMessageElseTitle() throws Exception {
        login("13800000002", "wrong");
        // A wrong password shows the server's message, and an unknown number shows its own text.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login("13900000000", "123456");
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableHostOrUnreadableAnswerShowsNetworkError() throws Exception {
        // the second answers 404 with an empty body
        for (String host : new String[] {"http://127.0.0.1:1", Servers.start().url + "/none"}) {
            // The host is committed to the "config" preferences before the activity is built, so
            // the new activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("LoginHost", host).commit();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            activity.binding.phoneInput.setText("13800000002");
            activity.binding.passwordInput.setText("123456");
            ShadowToast.reset();
            activity.binding.loginButton.performClick();
            Servers.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void forgotPasswordOpensWeexPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.iconText.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("js://Account/ForgetPassword.js", intent.getDataString());
        assertEquals("{}", intent.getStringExtra("extra"));
    }

    @Test
    public void mapperBindsOnlyTheLoginTag() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // A freshly inflated login layout maps to ActivityLoginBinding, and its tag
        // "layout/activity_login_0" resolves back to the layout id.
        assertTrue(mapper.getDataBinder(null, root, R.layout.activity_login) instanceof ActivityLoginBinding);
        assertEquals(R.layout.activity_login, mapper.getLayoutId("layout/activity_login_0"));
        View other = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null);
        // Any other tag on the same layout makes getDataBinder throw IllegalArgumentException.
        other.setTag("layout/activity_login_1");
        try {
            mapper.getDataBinder(null, other, R.layout.activity_login);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // DataBindingUtil.bind on an inflated login layout also returns the login binding.
        assertTrue(DataBindingUtil.bind(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null)) instanceof ActivityLoginBinding);
    }
}
