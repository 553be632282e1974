// Stand-in for UpdateAppUtils' UpdateConfig (not served): the update settings, fields in constructor order.
package o;

/** UpdateConfig. Fields are named by position; the meanings below are what callers use them for. */
public class b {
    public boolean a;
    /** Always show the prompt (a forcing flag the caller checks). */
    public boolean b;
    /** Always show the prompt (a forcing flag the caller checks). */
    public boolean c;
    public boolean d;
    /** Forced update: the prompt cannot be dismissed. */
    public boolean e;
    public String f;
    public String g;
    public int h;
    public boolean i;
    public boolean j;
    public boolean k;
    public int l;
    public boolean m;
    public boolean n;
    /** Server version name. */
    public String o;
    /** Server build number. */
    public int p;

    /** Kotlin-style constructor: the last int is the defaults mask (ignored; every value is assigned). */
    public b(boolean a, boolean b, boolean c, boolean d, boolean e, String f, String g, int h, boolean i,
             boolean j, boolean k, int l, boolean m, boolean n, String o, int p, int defaultsMask) {
        this.a = a;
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
    }
}
