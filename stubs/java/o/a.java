// Stand-in for UpdateAppUtils' UiConfig (not served): the prompt's look; only the ui type is read.
package o;

/** UiConfig. The other arguments are styling values (colors, sizes, texts) the plain prompt does not use. */
public class a {
    /** uiType. */
    public String a_4;

    /** Kotlin-style constructor: the last int is the defaults mask. */
    public a(String a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j,
             Object k, Object l, Object m, Object n, Object o, Object p, Object q, Object r, Object s, Object t,
             int defaultsMask) {
        this.a_4 = a;
    }
}
