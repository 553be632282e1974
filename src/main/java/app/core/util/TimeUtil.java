package app.core.util;

public class TimeUtil {
    /** Milliseconds since the epoch. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
