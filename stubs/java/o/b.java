// Stand-in for UpdateAppUtils' UpdateConfig (not served): the update settings the prompt reads.
package o;

/** UpdateConfig. Fields are named by their position in the constructor. */
public class b {
    /** Always show the prompt (forcing flags the caller checks). */
    public boolean b;
    public boolean c;
    /** Forced update: the prompt cannot be dismissed. */
    public boolean e;
    public boolean k;
    public boolean n;
    /** Server version name. */
    public String o;
    /** Server build number. */
    public int p;

    /** Kotlin-style constructor: the last int is the defaults mask; the unused settings are not kept. */
    public b(boolean a, boolean b, boolean c, boolean d, boolean e, String f, String g, int h, boolean i,
             boolean j, boolean k, int l, boolean m, boolean n, String o, int p, int defaultsMask) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.k = k;
        this.n = n;
        this.o = o;
        this.p = p;
    }
}
