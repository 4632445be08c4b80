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
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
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
    private static int a;
    private static int b;

    private final DefaultHttpClient c;
    private final HttpContext d;
    private ThreadPoolExecutor e;
    private final Map f;
    final Map g;

    static  {
        a = 10;
        b = 10000;
    }

    public a()  {
        BasicHttpParams params;
        SchemeRegistry schemeRegistry;
        HttpProtocolParams.setVersion((params = new BasicHttpParams()), HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, String.format("android-async-http/%s (http://loopj.com/android-async-http)", new Object[] {
            "1.4.1"
        }));
        ConnManagerParams.setTimeout(params, ((long)b));
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(a));
        ConnManagerParams.setMaxTotalConnections(params, 10);
        HttpConnectionParams.setSoTimeout(params, b);
        HttpConnectionParams.setConnectionTimeout(params, b);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 0x2000);
        (schemeRegistry = new SchemeRegistry()).register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        d = new SyncBasicHttpContext(new BasicHttpContext());
        c = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        c.addRequestInterceptor(new b(this));
        c.addResponseInterceptor(new c(this));
        c.setHttpRequestRetryHandler(new i());
        e = (ThreadPoolExecutor)Executors.newCachedThreadPool();
        f = new WeakHashMap();
        g = new HashMap();
    }

    public final void a(Context c, String url, HttpEntity entity, String contentType, f responseHandler) {
        DefaultHttpClient defaultHttpClient = this.c;
        HttpContext httpContext = this.d;
        Object request = new HttpPost(url);
        if(entity != null) {
            ((HttpEntityEnclosingRequestBase)request).setEntity(entity);
        }

        if(contentType != null) {
            ((HttpUriRequest)request).addHeader("Content-Type", contentType);
        }

        Future<?> future = this.e.submit(new e(defaultHttpClient, httpContext, ((HttpUriRequest)request), responseHandler));

        // Requests are only tracked per context when a context is given
        if(c != null) {
            List requestMap = (List)this.f.get(c);
            if(requestMap == null) {
                requestMap = new LinkedList();
                this.f.put(c, requestMap);
            }

            requestMap.add(new WeakReference<Future<?>>(future));
        }
    }
}
