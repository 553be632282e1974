package j.l.j;

/**
 * A page that can tell which bundle it shows.
 */
public interface r_2 {
    String a();
}
