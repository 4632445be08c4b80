package com.b.a.a;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class e implements Runnable {
    private final AbstractHttpClient a;
    private boolean e;
    private final HttpContext b;
    private final HttpUriRequest c;
    private int f;
    private final f d;

    public e(AbstractHttpClient client, HttpContext context, HttpUriRequest request, f responseHandler) {
        this.a = client;
        this.b = context;
        this.c = request;
        this.d = responseHandler;
        if(responseHandler instanceof h) {
            this.e = true;
        }
    }

    @Override
	public final void run() {
        IOException cause = null;
        boolean retry = true;
        try {
            if(d != null) {
                d.a();
            }

            HttpRequestRetryHandler httpRequestRetryHandler = a.getHttpRequestRetryHandler();
            // Keeps executing until the request succeeds or the retry handler gives up
            while(retry) {
                try {
                    if(!Thread.currentThread().isInterrupted()) {
                        HttpResponse response = a.execute(c, b);
                        if(!Thread.currentThread().isInterrupted() && d != null) {
                            d.a(response);
                        }
                    }
                }
                catch(NullPointerException e) {
                    cause = new IOException("NPE in HttpClient" + e.getMessage());
                    retry = httpRequestRetryHandler.retryRequest(((IOException)cause), ++f, b);
                    continue;
                }
                catch(IOException e) {
                    cause = e;
                    retry = httpRequestRetryHandler.retryRequest(((IOException)e), ++f, b);
                    continue;
                }

                if(d != null) {
                    d.b();
                }
                return;
            }

            ConnectException ex = new ConnectException();
            ex.initCause(((Throwable)cause));
            throw ex;
        }
        catch(IOException e) {
            if(d != null) {
                d.b();
                if(this.e) {
                    d.a(((Throwable)e), ((byte[])null));
                }
                else {
                    d.b(((Throwable)e), null);
                }
            }
        }
    }
}
