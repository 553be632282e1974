// Stand-in for the Weex SDK's JSCallback (not served): a callback into JS, here into Java callers.
package org.apache.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
