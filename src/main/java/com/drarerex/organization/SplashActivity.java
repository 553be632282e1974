/*
 * Runs the launch sequence as a chain of AsyncTasks, where each task starts the next one from its
 * onPostExecute. AssetsInitTask unpacks the bundled "app" assets. VersionCheckTask fetches the
 * server's version list and picks at most one entry. ApkDownloadTask saves that entry's archive as
 * update.zip, and UnzipTask extracts it over the assets. Every path except the forced shell update
 * ends in openNextScreen. The tasks hold the activity only through weak references and share its
 * "config" preferences (UpdateHost, AppVersion, AssetsVersion, token) and the fixed paths under
 * App.basePath and App.downloadPath.
 */
package com.drarerex.organization;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.drarerex.dto.LatestVersion;
import com.drarerex.util.AssetExtractor;
import com.drarerex.util.ProgressListener;
import com.drarerex.util.ProgressResponseBody;

import app.ui.system.bar.SystemBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import model.UiConfig;
import model.UpdateConfig;
import model.UpdateInfo;

import ui.UpdateAppActivity;

import update.UpdateAppUtils;

import util.GlobalContextProvider;
import util.SPUtil;

public class SplashActivity extends AppCompatActivity {
    /**
     * The "config" preferences file; every task reads or writes its UpdateHost, AppVersion,
     * AssetsVersion or token keys through this field.
     */
    public SharedPreferences prefs;
    public AssetExtractor assetExtractor;
    public ProgressBar progressBar;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸态
        SystemBarUtil.init(this, true);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        View decorView = getWindow().getDecorView();
        // The flags are OR'd into the current visibility, so bits already set earlier, for example
        // by SystemBarUtil.init, are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        setContentView(R.layout.activity_start);

        UpdateAppUtils.getInstance();

        progressBar = findViewById(R.id.splash_progress);
        statusText = findViewById(R.id.splash_statusText);

        prefs = getSharedPreferences("config", MODE_PRIVATE);

        assetExtractor = new AssetExtractor(this);

        // The task chain starts here; later stages are started from each task's onPostExecute, so
        // they run one after another.
        AsyncTask<Void, Integer, Boolean> task = new AssetsInitTask(this);
        String assetsHost = prefs.getString("UpdateHost", "");
        // Both branches execute the task; the empty check only seeds UpdateHost with a default
        // host, so VersionCheckTask has a base URL to read.
        if (assetsHost.isEmpty()) {
            // 未配置更新服务器时写入默认地址
            prefs.edit().putString("UpdateHost", "https://updates.example").apply();
            task.execute();
        } else {
            task.execute();
        }
    }

    /**
     * Static and null-checked because callers pass activityRef.get(), which becomes null once the
     * activity is collected; the animated setProgress(int, boolean) overload exists only from API
     * 24 (N).
     */
    public static void setProgressValue(SplashActivity activity, final Integer value) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.progressBar.setProgress(value, true);
        } else {
            activity.progressBar.setProgress(value);
        }
    }

    /**
     * Fills the shared UpdateAppUtils.updateInfo with the entry's link, version name and build,
     * marks it forced and opens UpdateAppActivity; it does not call openNextScreen, so the splash
     * remains beneath the update screen.
     */
    public static void promptForcedUpdate(SplashActivity activity, LatestVersion version) {
        // 更新配置：带入服务端版本号与构建号
        UpdateConfig updateConfig = new UpdateConfig(false, false, false, false, false, null, null, 0, false, false,
                false, 0, false, false, null, 0, 65535);
        updateConfig.isShowNotification = false;
        updateConfig.force = true;
        updateConfig.showDownloadingToast = false;
        updateConfig.serverVersionName = version.Version;
        updateConfig.serverVersionCode = version.Build;

        UiConfig uiConfig = new UiConfig(null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, 1048575);
        uiConfig.uiType = "PLENTIFUL";

        // updateInfo is a static shared object, so these assignments replace whatever an earlier
        // configuration stored there.
        UpdateInfo updateInfo = UpdateAppUtils.updateInfo;
        updateInfo.apkUrl = version.Link;
        updateInfo.updateTitle = "新版本";
        updateInfo.updateContent = "检测到您版本过低，请升级";
        updateInfo.uiConfig = uiConfig;
        updateInfo.config = updateConfig;

        // The key pairs the package name with the server version name, e.g. package "p" and
        // version "5.2.0" give "p5.2.0", so there is one shown-flag per offered version.
        String realKey = GlobalContextProvider.Companion.getGlobalContext().getPackageName()
                + UpdateAppUtils.updateInfo.config.serverVersionName;
        UpdateConfig config = UpdateAppUtils.updateInfo.config;
        // 强制类配置直接弹出；否则同一版本只弹出一次
        boolean alwaysShow = config.alwaysShow || config.thisTimeShow || config.force;
        // Since force is set to true above, alwaysShow is true on this path and the screen opens
        // directly.
        if (alwaysShow) {
            UpdateAppActivity.Companion.launch();
        }
        // In the non-forced case the screen opens only while the flag for realKey is still false
        // in the preferences file named after the package.
        if (!alwaysShow) {
            Context context = GlobalContextProvider.Companion.getGlobalContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (!sharedPreferences.getBoolean(realKey, false)) {
                UpdateAppActivity.Companion.launch();
            }
        }
        // Marks this version as offered after either branch.
        SPUtil.putBase(realKey, true);
    }

    /**
     * First stage: extracts the bundled "app" asset folder into App.basePath/app when the stored
     * markers do not match, then hands off to VersionCheckTask.
     */
    public static class AssetsInitTask extends AsyncTask<Void, Integer, Boolean> {
        public final WeakReference<SplashActivity> activityRef;

        public AssetsInitTask(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            activityRef.get().progressBar.setIndeterminate(true);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            int versionCode = activityRef.get().prefs.getInt("AppVersion", 0);
            String assetsVersion = activityRef.get().prefs.getString("AssetsVersion", "");
            // Extraction runs when AppVersion is unset (0), AssetsVersion is empty, or AppVersion
            // differs from 679; e.g. a stored 678 triggers it, while a stored 679 together with a
            // non-empty AssetsVersion skips it.
            if (versionCode == 0 || assetsVersion.isEmpty() || versionCode != 679) {
                // doInBackground runs off the main thread, so the view changes are posted through
                // runOnUiThread.
                activityRef.get().runOnUiThread(() -> {
                    activityRef.get().progressBar.setIndeterminate(true);
                    activityRef.get().statusText.setText("正在初始化");
                });

                Log.d("SplashActivity", "释出资源开始");
                activityRef.get().assetExtractor.extract("app", App.basePath + "/app");
                // The markers are written only after extract returns, so an extraction that does
                // not finish is repeated on the next launch; the AssetsVersion stored here is what
                // VersionCheckTask later compares with the server's asset pack Version.
                activityRef.get().prefs.edit()
                        .putInt("AppVersion", 679)
                        .putString("AssetsVersion", "72f7e87")
                        .apply();
                Log.d("SplashActivity", "释出资源结束");
                // The boolean only selects the wording of the log line in onPostExecute; the chain
                // continues either way.
                return true;
            }

            return false;
        }

        @Override
        public void onPostExecute(Boolean extracted) {
            super.onPostExecute(extracted);
            Log.d("SplashActivity", (extracted ? "已" : "无需") + "释出资源");
            // the screen is gone
            if (activityRef.get() == null) {
                return;
            }

            // 或获取最新版本信息
            new VersionCheckTask(activityRef.get()).execute();
        }
    }

    /**
     * Second stage: requests UpdateHost + "/common/app/organization/latest" and returns one forced
     * shell entry, or failing that one forced asset pack whose Version differs from the stored
     * AssetsVersion, or null. It implements ProgressListener so that reading the response body
     * moves the progress bar.
     */
    public static class VersionCheckTask extends AsyncTask<Void, Integer, LatestVersion> implements ProgressListener {
        public final WeakReference<SplashActivity> activityRef;

        public VersionCheckTask(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activityRef.get().progressBar.setIndeterminate(false);
            activityRef.get().progressBar.setProgress(0);
            activityRef.get().statusText.setText("正在检查资源");
        }

        @Override
        public LatestVersion doInBackground(Void... voids) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The network interceptor wraps each response body in ProgressResponseBody with this
            // task as the listener, so reading the body drives update(...).
            builder.addNetworkInterceptor((chain) -> {
                Response response = chain.proceed(chain.request());
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.body(new ProgressResponseBody(response.body(), this));
                return responseBuilder.build();
            });
            OkHttpClient client = new OkHttpClient(builder);

            // onCreate has stored a value for UpdateHost before this task starts, so the null
            // default is not used on this path.
            String updateHost = activityRef.get().prefs.getString("UpdateHost", null);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(updateHost + "/common/app/organization/latest");
            Request request = requestBuilder.build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // string() drains the body, and that read is what pushes the progress reported
                    // through update(...) toward 100.
                    String json = response.body().string();
                    Log.e("SplashActivity", json);
                    List<LatestVersion> versions = JSON.parseArray(json, LatestVersion.class);
                    // First pass, shell entries (Platform 1, Type 1): String.compareTo orders
                    // Version lexicographically after "5.1.1", and Force and Build above 679 are
                    // also required; e.g. Version "5.2.0", Build 700, Force true returns at once.
                    for (LatestVersion version : versions) {
                        if (version.Platform == 1) {
                            // 外壳必须按版本更新
                            if (version.Type == 1) {
                                // 服务端版本高于 5.1.1 时需要强更外壳
                                if ("5.1.1".compareTo(version.Version) < 0) {
                                    // 存在强更的应用（构建号高于当前）
                                    if (version.Force && version.Build > 679) {
                                        return version;
                                    }
                                }
                            }
                        }
                    }
                    // 资源包根据hash判断
                    for (LatestVersion version : versions) {
                        // Second pass, reached only if no shell entry matched: a Type 2 entry
                        // qualifies when its Version string is not equal to the stored
                        // AssetsVersion and Force is true.
                        if (version.Platform == 1) {
                            if (version.Type == 2) {
                                // 如果资源版本与最新版本不同 需要更新
                                if (!activityRef.get().prefs.getString("AssetsVersion", "").equals(version.Version)) {
                                    if (version.Force) {
                                        return version;
                                    }
                                }
                            }
                        }
                    }
                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A null result means there is nothing to update and leads straight to openNextScreen.
            return null;
        }

        @Override
        public void onPostExecute(LatestVersion version) {
            super.onPostExecute(version);

            // The Handler is created on the main thread; after a 1 s pause the weak reference is
            // checked again, because the activity may be gone by then.
            new Handler().postDelayed(() -> {
                if (activityRef.get() == null) {
                    return;
                }
                if (version != null) {
                    // This re-tests the Type, Build and Force conditions of the first pass; any
                    // other returned entry is an asset pack and goes to download.
                    if (version.Type == 1 && version.Build > 679 && version.Force) {
                        promptForcedUpdate(activityRef.get(), version);
                    } else {
                        new ApkDownloadTask(activityRef.get()).execute(version);
                    }
                } else {
                    openNextScreen(activityRef.get());
                }
            }, 1000);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            setProgressValue(activityRef.get(), values[0]);
        }

        /**
         * Called by ProgressResponseBody on the background thread while the body is read;
         * publishProgress forwards the value to onProgressUpdate on the main thread.
         */
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
            if (done) {
                publishProgress(100);
            } else {
                // A contentLength of -1 means the length is unknown, so the bar holds at 99 until
                // done.
                if (contentLength == -1) {
                    publishProgress(99);
                } else {
                    // Multiplying before dividing in long keeps partial percentages, e.g. 512 of
                    // 2048 bytes gives 100*512/2048 = 25.
                    publishProgress((int) (100 * bytesRead / contentLength));
                }
            }
        }
    }

    /**
     * Third stage: downloads the chosen entry's Link to App.downloadPath/update.zip, reporting
     * progress the same way as VersionCheckTask, and passes the same entry on to UnzipTask if the
     * download succeeds.
     */
    public static class ApkDownloadTask extends AsyncTask<LatestVersion, Integer, LatestVersion> implements ProgressListener {
        public final WeakReference<SplashActivity> activityRef;

        public ApkDownloadTask(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activityRef.get().progressBar.setIndeterminate(false);
            activityRef.get().progressBar.setProgress(0);
            activityRef.get().statusText.setText("正在下载资源");
        }

        @Override
        public LatestVersion doInBackground(LatestVersion... versions) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addNetworkInterceptor((chain) -> {
                Response response = chain.proceed(chain.request());
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.body(new ProgressResponseBody(response.body(), this));
                return responseBuilder.build();
            });
            OkHttpClient client = new OkHttpClient(builder);
            String updateLink = versions[0].Link;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(updateLink);
            Request request = requestBuilder.build();
            // try-with-resources closes the response on every exit from this block.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    try (FileOutputStream fos = new FileOutputStream(App.downloadPath + "/update.zip")) {
                        // bytes() buffers the whole archive in memory, so the bar reaches 100
                        // during that read, before the file is written.
                        fos.write(response.body().bytes());
                    }
                }

                // A non-2xx response yields null, which skips unzipping and leaves AssetsVersion
                // unchanged, so the next launch checks again.
                return response.isSuccessful() ? versions[0] : null;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(LatestVersion version) {
            super.onPostExecute(version);

            new Handler().postDelayed(() -> {
                if (activityRef.get() == null) {
                    return;
                }
                if (version != null) {
                    new UnzipTask(activityRef.get()).execute(version);
                } else {
                    openNextScreen(activityRef.get());
                }
            }, 1000);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            setProgressValue(activityRef.get(), values[0]);
        }

        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
            if (done) {
                publishProgress(100);
            } else {
                if (contentLength == -1) {
                    publishProgress(99);
                } else {
                    publishProgress((int) (100 * bytesRead / contentLength));
                }
            }
        }
    }

    /**
     * Fourth stage: extracts update.zip into App.basePath/app/, on top of the assets from the
     * first stage, and records the entry's Version as the new AssetsVersion.
     */
    public static class UnzipTask extends AsyncTask<LatestVersion, Integer, LatestVersion> {
        public final WeakReference<SplashActivity> activityRef;

        public UnzipTask(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activityRef.get().progressBar.setIndeterminate(false);
            activityRef.get().progressBar.setProgress(0);
            activityRef.get().statusText.setText("正在解压资源，请勿退出");
        }

        @Override
        public LatestVersion doInBackground(LatestVersion... versions) {
            File updateZip = new File(App.downloadPath + "/update.zip");
            String destPath = App.basePath + "/app/";
            ZipFile zipFile = new ZipFile(updateZip);
            // In run-in-thread mode extractAll returns at once and works on zip4j's own thread,
            // which is why progress is polled from the monitor below.
            zipFile.setRunInThread(true);
            try {
                ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
                zipFile.extractAll(destPath);

                // 轮询解压进度直至完成
                int percentDone;
                // Polls every 50 ms until the monitor reports 100; e.g. readings of 0, 40 and 100
                // publish three updates and end the loop.
                do {
                    Thread.sleep(50L);
                    percentDone = progressMonitor.getPercentDone();
                    publishProgress(percentDone);
                } while(percentDone < 100);

                // The archive is deleted only after the loop completes; on an exception it stays
                // on disk and null is returned.
                updateZip.delete();
                return versions[0];
            } catch (ZipException | InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(LatestVersion version) {
            super.onPostExecute(version);

            new Handler().postDelayed(() -> {
                if (activityRef.get() == null) {
                    return;
                }
                if (version != null) {
                    // Storing the Version makes the equality check in VersionCheckTask match on
                    // the next launch, so the same pack is not fetched again; a null result leaves
                    // the old value, so the pack is retried.
                    activityRef.get().prefs.edit().putString("AssetsVersion", version.Version).apply();
                }
                openNextScreen(activityRef.get());
            }, 1000);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            setProgressValue(activityRef.get(), values[0]);
        }
    }

    /**
     * The final step of every path except the forced shell prompt: a non-empty "token" opens
     * MainActivity, otherwise LoginActivity. finish() removes the splash from the back stack, and
     * overridePendingTransition after it applies the fade.
     */
    public static void openNextScreen(SplashActivity activity) {
        String token = activity.prefs.getString("token", null);
        if (token != null && !token.isEmpty()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

        activity.finish();
        // 平滑切换效果
        activity.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }
}
