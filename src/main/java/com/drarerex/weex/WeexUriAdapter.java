package com.drarerex.weex;

import android.net.Uri;

import com.drarerex.organization.App;

import java.io.File;

import org.apache.weex.WXSDKInstance;

/**
 * The Weex URI adapter: a bundle at js://Module/Page.js is read from the extracted assets,
 * App.basePath/app/Module/Page.js. Other URIs are used as they are.
 */
public class WeexUriAdapter {
    public static final WeexUriAdapter instance = new WeexUriAdapter();

    public static WeexUriAdapter getInstance() {
        return instance;
    }

    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        if ("js".equals(uri.getScheme())) {
            return Uri.fromFile(new File(App.basePath + "/app/" + uri.getHost() + uri.getPath()));
        }
        return uri;
    }
}
