package com.drarerex.weex;

/**
 * A page that can tell which bundle it shows.
 */
public interface WeexPage {
    String getBundleUrl();
}
