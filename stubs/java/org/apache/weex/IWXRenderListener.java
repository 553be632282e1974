// Stand-in for the Weex SDK's IWXRenderListener (not served): the callbacks a render reports to.
package org.apache.weex;

import android.view.View;

public interface IWXRenderListener {
    /** onViewCreated: the rendered root view is ready to be added to a container. */
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    /** onException: the bundle could not be rendered. */
    void onException(WXSDKInstance instance, String errCode, String msg);
}
