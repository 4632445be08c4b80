/*
 * Retry policy that allows another attempt while the execution count is at most 3, whatever the
 * exception, so a request runs at most four times.
 */
package com.b.a.a;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class i implements HttpRequestRetryHandler {
    private static final int a = 3;

    public i() {
        super();
    }

    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return executionCount <= a;
    }
}
