/*
 * Builds an upload configuration from the stored host, then starts one upload with the given file,
 * key and token. Two kinds of result reach the caller: progress updates go through
 * progressCallback, and the outcome goes through callback. Both are re-posted to a main-looper
 * Handler, so the script side always hears from the main thread, whatever thread the upload
 * library reports on.
 */
package com.drarerex.common.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerex.organization.App;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.apache.weex.bridge.JSCallback;

import java.net.URI;
import java.util.HashMap;

/**
 * Uploads a file to the Qiniu-style upload host ("UploadHost" in the "config" preferences).
 * options: {file, token, key}. callback gets {code: "E_SUCCESS", data: the server's JSON} or
 * {code: "E_FAILED", message}; progressCallback gets {key, percent} as the upload goes. Both run on
 * the main looper.
 */
public class QiniuModule {

    public void upload(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        SharedPreferences config = App.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        URI host = URI.create(config.getString("UploadHost", "https://upload.qiniup.com"));
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{host.getAuthority()}))
                .useHttps("https".equals(host.getScheme()))
                .build();
        UploadOptions uploadOptions = new UploadOptions(new HashMap<>(), null, false, (key, percent) -> {
            JSONObject progress = new JSONObject();
            progress.put("key", key);
            progress.put("percent", percent);
            // invokeAndKeepAlive leaves the progress callback usable for the next update. The
            // final result below uses invoke, because it is called only once.
            main.post(() -> progressCallback.invokeAndKeepAlive(progress));
        }, null);
        new UploadManager(configuration).put(options.getString("file"), options.getString("key"),
                options.getString("token"), (key, info, response) -> {
                    JSONObject result = new JSONObject();
                    if (info.isOK()) {
                        result.put("code", "E_SUCCESS");
                        // A successful upload with no response body still reports an empty data
                        // object rather than null.
                        result.put("data", response == null ? new JSONObject() : JSON.parseObject(response.toString()));
                    } else {
                        result.put("code", "E_FAILED");
                        result.put("message", info.error);
                    }
                    // The result is built on the upload library's callback and only delivered on
                    // the main thread.
                    main.post(() -> callback.invoke(result));
                }, uploadOptions);
    }
}
