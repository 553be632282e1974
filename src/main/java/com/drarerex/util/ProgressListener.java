package com.drarerex.util;

/**
 * Progress of a response body being read.
 */
public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
