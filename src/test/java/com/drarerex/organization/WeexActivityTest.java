package com.drarerex.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.drarerex.util.AssetExtractor;
import com.drarerex.weex.WeexUriAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {

    @Before
    public void extractAssets() {
        // Extracting before every test means each page, and each tab in MainActivity, finds its
        // bundle. "Missing.js" is a page that is not among the assets.
        new AssetExtractor(RuntimeEnvironment.getApplication()).extract("app", App.basePath + "/app");
    }

    WeexActivity open(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page)).putExtra("extra", "{}");
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        // Runs the tasks posted during create and resume, which include the page render.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rendersTheExtractedBundleIntoTheContainer() {
        FrameLayout container = open("js://Account/ForgetPassword.js").findViewById(R.id.weex_container);
        assertEquals("// 找回密码\n", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void missingBundleRendersNothing() {
        FrameLayout container = open("js://Account/Missing.js").findViewById(R.id.weex_container);
        // A page with no file leaves the container empty instead of failing.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void jsUrisAreRewrittenToTheExtractedFiles() {
        assertEquals(Uri.parse("file://" + App.basePath + "/app/Inquiry/CooperateChoose.js"),
                WeexUriAdapter.getInstance().rewrite(null, "bundle", Uri.parse("js://Inquiry/CooperateChoose.js")));
        Uri web = Uri.parse("https://clinic.example/page.js");
        assertEquals(web, WeexUriAdapter.getInstance().rewrite(null, "bundle", web));
    }

    @Test
    public void mainHostsRecentAndWeexTabsAndStartsMessaging() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting MainActivity also starts the message service, whose class name is compared as a
        // string.
        assertEquals("com.drarerex.service.MQTTMessageService",
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(main.recentFragment.isVisible());
        // The Weex tab has already rendered its Home page while the recent tab is the one shown.
        assertEquals("// 工作台\n", ((TextView) main.weexFragment.container.getChildAt(0)).getText().toString());
        // Clicking the tab swaps which fragment is hidden, and the idle lets that transaction run.
        main.findViewById(R.id.tab_weex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.weexFragment.isVisible());
        assertTrue(main.recentFragment.isHidden());

        // a page rendered before its view is made, and a view made again, show it
        FragmentManager manager = main.getSupportFragmentManager();
        WeexFragment early = WeexFragment.newInstance("early", "js://Home/Index.js");
        // Capping the fragment at CREATED lets the page load before any view exists. commitNow
        // applies each step at once, so the caps, detach and attach happen in this order.
        manager.beginTransaction().add(R.id.main_container, early).setMaxLifecycle(early, Lifecycle.State.CREATED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        manager.beginTransaction().setMaxLifecycle(early, Lifecycle.State.RESUMED).commitNow();
        manager.beginTransaction().detach(early).commitNow();
        // Detach and attach destroy and recreate the fragment's view, so the assert checks that
        // the page is put into the new container.
        manager.beginTransaction().attach(early).commitNow();
        assertEquals("// 工作台\n", ((TextView) early.container.getChildAt(0)).getText().toString());
    }
}
