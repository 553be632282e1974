package j.l.d.d.a;

/**
 * Progress of a response body being read.
 */
public interface a {
    void a(long bytesRead, long contentLength, boolean done);
}
