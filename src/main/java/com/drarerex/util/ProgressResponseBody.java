/*
 * Wraps an OkHttp response body so that reading it through source() reports progress. Type and
 * length come straight from the wrapped body. The reading source is made once and counts the bytes
 * that pass through it, calling the listener after every read.
 */
package com.drarerex.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports to the listener how many bytes have been read.
 */
public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final ProgressListener listener;
    /**
     * Built lazily on the first source() call and reused after that, so every reader shares one
     * byte count.
     */
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end and adds nothing. For example, reads of 8192,
                    // 8192 and 100 report totals of 8192, 16384 and 16484, and then a final update
                    // with done set.
                    total += read != -1 ? read : 0;
                    // contentLength is -1 when the body's length is unknown, so the listener has
                    // to handle that case.
                    listener.update(total, body.contentLength(), read == -1);
                    return read;
                }
            });
        }
        return source;
    }
}
