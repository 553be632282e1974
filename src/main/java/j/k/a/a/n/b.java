package j.k.a.a.n;

import java.util.Collection;

/**
 * Null and empty checks.
 */
public class b {
    public static boolean a(Object object) {
        return object == null;
    }

    public static boolean b(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
