// Stand-in for UpdateAppUtils' UiConfig (not served): the prompt's look; only the ui type is read.
package o;

/** UiConfig. The fields after a_4 are styling values (colors, sizes, texts) the plain prompt does not use. */
public class a {
    /** uiType. */
    public String a_4;
    public Object b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t;

    /** Kotlin-style constructor: the last int is the defaults mask (ignored; every value is assigned). */
    public a(String a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j,
             Object k, Object l, Object m, Object n, Object o, Object p, Object q, Object r, Object s, Object t,
             int defaultsMask) {
        this.a_4 = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
    }
}
