// Stand-in for the Weex SDK's WXRenderStrategy (not served).
package org.apache.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
