// Stand-in for UpdateAppUtils' UpdateInfo (not served): what the update prompt shows.
package o;

/** UpdateInfo. */
public class c {
    /** title. */
    public String a_4 = "";
    /** content. */
    public String b = "";
    /** apkUrl. */
    public String c = "";
    /** config (UpdateConfig). */
    public b d = new b(false, false, false, false, false, null, null, 0, false, false, false, 0, false, false,
            null, 0, 0);
    /** uiConfig (UiConfig). */
    public a e = new a(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, 0);
}
