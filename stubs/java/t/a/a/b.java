// Stand-in for the Weex SDK's IWXRenderListener (not served): the callbacks a render reports to.
package t.a.a;

import android.view.View;

/** IWXRenderListener. */
public interface b {
    /** onViewCreated: the rendered root view is ready to be added to a container. */
    void onViewCreated(h_2 instance, View view);

    /** onRenderSuccess. */
    void onRenderSuccess(h_2 instance, int width, int height);

    /** onRefreshSuccess. */
    void onRefreshSuccess(h_2 instance, int width, int height);

    /** onException: the bundle could not be rendered. */
    void onException(h_2 instance, String errCode, String msg);
}
