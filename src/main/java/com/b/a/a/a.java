/*
 * Asynchronous HTTP client. The constructor builds one thread-safe Apache HttpClient with shared
 * timeouts and connection limits, registers b as request interceptor, c as response interceptor
 * and i as retry handler, and creates a cached thread pool. The a method wraps a POST in an e
 * task, submits it and returns at once, so the outcome reaches the caller only through the f
 * handler. Submitted futures are remembered per Context in a weak map.
 */
package com.b.a.a;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class a {
    /**
     * Both are set in the static block, to 10 connections and 10000 ms, and shared by every
     * instance.
     */
    private static int maxConnections;
    private static int socketTimeout;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;
    private ThreadPoolExecutor threadPool;
    private final Map requestMap;
    final Map clientHeaderMap;

    static  {
        maxConnections = 10;
        socketTimeout = 10000;
    }

    public a()  {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));
        // Every timeout here is 10000 ms: this one is the wait for a pooled connection, the next
        // two are the socket read and the connect.
        ConnManagerParams.setTimeout(params, socketTimeout);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnections));
        // Per-route and total limits are both 10, so one host can take the whole pool and an
        // eleventh concurrent request waits for a free connection.
        ConnManagerParams.setMaxTotalConnections(params, 10);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 0x2000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // A synchronized context is used because all requests from this client share it across
        // pool threads.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        httpClient.addRequestInterceptor(new b(this));
        httpClient.addResponseInterceptor(new c(this));
        httpClient.setHttpRequestRetryHandler(new i());
        // Threads are created as needed and reused when idle, with no fixed cap; the connection
        // limit above is what bounds parallel requests.
        threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();
        requestMap = new WeakHashMap();
        clientHeaderMap = new HashMap();
    }

    /**
     * Posts entity to url with an optional Content-Type; a null entity or contentType leaves out
     * the body or that header.
     */
    public final void a(Context context, String url, HttpEntity entity, String contentType, f responseHandler) {
        HttpPost request = new HttpPost(url);
        if(entity != null) {
            request.setEntity(entity);
        }

        if(contentType != null) {
            request.addHeader("Content-Type", contentType);
        }

        // The request runs later on a pool thread, so this method never blocks on the network.
        Future<?> future = this.threadPool.submit(new e(httpClient, httpContext, request, responseHandler));

        // Requests are only tracked per context when a context is given
        if(context != null) {
            // WeakHashMap keys let a Context be collected while requests are still tracked, and
            // each future is held only weakly.
            List requestList = (List)this.requestMap.get(context);
            if(requestList == null) {
                requestList = new LinkedList();
                this.requestMap.put(context, requestList);
            }

            requestList.add(new WeakReference<Future<?>>(future));
        }
    }
}
