package com.drarerex.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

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
        activity.binding.phoneInput.setText("13800000000");
        activity.binding.loginButton.performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.binding.loginButton.isClickable());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mapperBindsOnlyTheLoginTag() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertTrue(mapper.getDataBinder(null, root, R.layout.activity_login) instanceof ActivityLoginBinding);
        assertEquals(R.layout.activity_login, mapper.getLayoutId("layout/activity_login_0"));
        View other = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null);
        other.setTag("layout/activity_login_1");
        try {
            mapper.getDataBinder(null, other, R.layout.activity_login);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(DataBindingUtil.bind(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login, null)) instanceof ActivityLoginBinding);
    }
}
