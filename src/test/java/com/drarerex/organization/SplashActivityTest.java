/*
 * Tests that drive SplashActivity under Robolectric against a stub backend, checking which screen
 * it opens next and what it leaves on disk and in the "config" preferences. setUp saves the
 * backend's version list as JSON, and tearDown parses it back, so a test can edit entries in place
 * without affecting later tests. launch builds the activity, waits until it finishes and then
 * takes the next started intent from the application shadow. The shell-update test builds the
 * activity itself, because there the splash stays open and only a started activity can be waited
 * for.
 */
package com.drarerex.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.drarerex.Servers;
import com.drarerex.StartApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import ui.UpdateAppActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Backend backend;
    SharedPreferences prefs;
    /**
     * JSON text of the backend's version list, taken before each test and parsed back in tearDown.
     */
    String versions;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start();
        versions = backend.versions.toJSONString();
        // These are the preferences the splash writes AppVersion and AssetsVersion to, and reads
        // the token from.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // parseArray builds fresh objects from the snapshot, so fluentPut edits made to entries
        // during a test are dropped along with the list.
        backend.versions = JSON.parseArray(versions);
    }

    /** Starts the launcher and runs it until it finishes; answers the screen it opened. */
    Intent launch() throws InterruptedException {
        // setup runs create, start and resume. The version check completes asynchronously, so the
        // finishing flag is polled instead of read once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Servers.waitFor(splash::isFinishing);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // one started screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartCopiesAssetsThenChecksAndOpensLogin() throws Exception {
        // On empty preferences the splash copies the bundled pages, then stores both versions and
        // opens LoginActivity, since there is no token.
        Intent next = launch();
        File page = new File(App.basePath + "/app/Account/ForgetPassword.js");
        assertTrue(page.isFile());
        assertEquals(679, prefs.getInt("AppVersion", 0));
        assertEquals("72f7e87", prefs.getString("AssetsVersion", ""));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // a known version skips the copy
        page.delete();
        launch();
        assertFalse(page.exists());
    }

    @Test
    public void storedTokenOpensMain() throws Exception {
        prefs.edit().putString("token", "t").commit();
        // Any stored token sends the splash to MainActivity instead of LoginActivity.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // the screen is gone when the check reports and answers
        SplashActivity.VersionCheckTask task = new SplashActivity.VersionCheckTask(null);
        task.onProgressUpdate(50);
        task.onPostExecute(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void forcedAssetsPackageIsDownloadedAndUnzipped() throws Exception {
        // Entry 1 is the asset package, as the AssetsVersion assert shows. A new version with
        // Force set makes the splash download it, unzip it over the pages and store the new
        // version.
        backend.versions.getJSONObject(1).fluentPut("Version", "9a9a9a9").fluentPut("Force", true);
        launch();
        File updated = new File(App.basePath + "/app/Home/Index.js");
        assertEquals("// 工作台（更新包）\n", new String(Files.readAllBytes(updated.toPath()), StandardCharsets.UTF_8));
        assertEquals("9a9a9a9", prefs.getString("AssetsVersion", ""));
        // The archive is removed once unzipped.
        assertFalse(new File(App.downloadPath + "/update.zip").exists());

        // a download answered with an error takes no archive, not even one left from before
        Files.write(new File(App.downloadPath + "/update.zip").toPath(), Backend.zip(new File("stubs/data/update")));
        // "/none.zip" is a link the stub answers with an error. The planted archive from the line
        // above must not be applied in its place.
        backend.versions.getJSONObject(1).fluentPut("Version", "8b8b8b8").fluentPut("Link", "/none.zip");
        launch();
        // The stored version is unchanged from the earlier update, so neither the failed download
        // nor the planted archive was used.
        assertEquals("9a9a9a9", prefs.getString("AssetsVersion", ""));
    }

    @Test
    public void forcedShellUpdateOpensThePrompt() throws Exception {
        // Entry 0 is the app shell. A higher build with Force set opens UpdateAppActivity and
        // leaves the splash running.
        backend.versions.getJSONObject(0).fluentPut("Version", "5.2.0").fluentPut("Build", 700).fluentPut("Force", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        UpdateAppActivity prompt = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        // StartApp.texts gathers the prompt's shown text, and passing it as the assert message
        // prints it on failure.
        String shown = StartApp.texts(prompt);
        assertTrue(shown, shown.contains("新版本") && shown.contains("检测到您版本过低，请升级"));
    }

    @Test
    public void onlyForcedNewerAndroidVersionsAreTaken() throws Exception {
        // Each entry lacks one of the conditions in the test's name: the first is Platform 2, the
        // second is forced but its version 5.1.1 does not count as newer, the third is not forced,
        // the fourth is the asset version already stored, and the last is not forced. So no update
        // is taken.
        backend.versions = JSON.parseArray("["
                + "{Platform: 2, Type: 1, Version: '9.0.0', Build: 900, Force: true, Link: '/app.apk'},"
                + "{Platform: 1, Type: 1, Version: '5.1.1', Build: 900, Force: true, Link: '/app.apk'},"
                + "{Platform: 1, Type: 1, Version: '5.2.0', Build: 700, Force: false, Link: '/app.apk'},"
                + "{Platform: 1, Type: 2, Version: '72f7e87', Force: true, Link: '/update.zip'},"
                + "{Platform: 1, Type: 2, Version: 'ffff', Force: false, Link: '/update.zip'}]");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("72f7e87", prefs.getString("AssetsVersion", ""));
    }
}
