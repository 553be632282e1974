package j.l.d.c;

import j.l.j.r_2;

import java.util.List;

/**
 * The navigation-bar setter's list of open Weex pages.
 */
public class d {
    public static List<r_2> a;
}
