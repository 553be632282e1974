package com.drarerex.weex;

import java.util.List;

/**
 * The navigation-bar setter's list of open Weex pages.
 */
public class NavBarSetter {
    public static List<WeexPage> pages;
}
