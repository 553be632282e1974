package j.l.d.b;

import android.net.Uri;

import com.drarerex.organization.App;

import t.a.a.h_2;

/**
 * The Weex URI adapter: a bundle at js://Module/Page.js is read from the extracted assets,
 * App.basePath/app/Module/Page.js. Other URIs are used as they are.
 */
public class b {
    public static final b instance = new b();

    public static b a() {
        return instance;
    }

    public Uri rewrite(h_2 instance, String type, Uri uri) {
        if ("js".equals(uri.getScheme())) {
            return Uri.fromFile(new java.io.File(App.basePath + "/app/" + uri.getHost() + uri.getPath()));
        }
        return uri;
    }
}
