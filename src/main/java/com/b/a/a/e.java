/*
 * Runnable that executes one request on a pool thread and reports through f in a fixed order:
 * first a start message, then, on success, the parsed response followed by finish. I/O errors, and
 * NullPointerExceptions wrapped as I/O errors, are retried while the client's retry handler
 * agrees. When it refuses, the last cause is wrapped in a ConnectException and reported as finish
 * followed by failure.
 */
package com.b.a.a;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class e implements Runnable {
    private final AbstractHttpClient client;
    private boolean isBinaryRequest;
    private final HttpContext context;
    private final HttpUriRequest request;
    private int executionCount;
    private final f responseHandler;

    public e(AbstractHttpClient client, HttpContext context, HttpUriRequest request, f responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        // Picks the byte-array failure callback below when the handler is an h.
        if(responseHandler instanceof h) {
            this.isBinaryRequest = true;
        }
    }

    @Override
	public final void run() {
        IOException cause = null;
        boolean retry = true;
        try {
            if(responseHandler != null) {
                responseHandler.a();
            }

            HttpRequestRetryHandler httpRequestRetryHandler = client.getHttpRequestRetryHandler();
            // Keeps executing until the request succeeds or the retry handler gives up
            while(retry) {
                try {
                    // An interrupted thread skips the attempt and still goes on to finish, so
                    // neither a response nor a failure is reported.
                    if(!Thread.currentThread().isInterrupted()) {
                        HttpResponse response = client.execute(request, context);
                        if(!Thread.currentThread().isInterrupted() && responseHandler != null) {
                            responseHandler.a(response);
                        }
                    }
                }
                catch(NullPointerException e) {
                    cause = new IOException("NPE in HttpClient" + e.getMessage());
                    // executionCount is pre-incremented, so the first failure reaches the retry
                    // handler as attempt 1.
                    retry = httpRequestRetryHandler.retryRequest(cause, ++executionCount, context);
                    continue;
                }
                catch(IOException e) {
                    cause = e;
                    retry = httpRequestRetryHandler.retryRequest(e, ++executionCount, context);
                    continue;
                }

                if(responseHandler != null) {
                    responseHandler.b();
                }
                // One completed execution ends the task whatever the status code, and f decides
                // success or failure from the status.
                return;
            }

            ConnectException ex = new ConnectException();
            ex.initCause(cause);
            // Thrown into the outer catch, which turns it into the failure callbacks.
            throw ex;
        }
        catch(IOException e) {
            if(responseHandler != null) {
                // On failure, finish is sent before the failure message, the reverse of the
                // success order.
                responseHandler.b();
                if(this.isBinaryRequest) {
                    responseHandler.a(e, (byte[])null);
                }
                else {
                    responseHandler.b(e, null);
                }
            }
        }
    }
}
