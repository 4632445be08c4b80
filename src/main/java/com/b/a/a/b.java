/*
 * Adds request headers before each request is sent. It asks for gzip unless the request already
 * has an Accept-Encoding header. It then copies each entry of the given client's clientHeaderMap
 * whose name the request does not already carry.
 */
package com.b.a.a;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class b implements HttpRequestInterceptor {
    private final a client;

    b(a client) {
        this.client = client;
    }

    @Override
    public final void process(HttpRequest request, HttpContext context) {
        // A caller's own Accept-Encoding is kept. The /gzip route in AsyncHttpClientTest echoes
        // this default back as "gzip".
        if(!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }

        // Headers set on the client are added unless the request has its own
        for(Iterator it = client.clientHeaderMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry header = (Map.Entry)it.next();
            // The check is made per key, so an Accept-Encoding entry in the map is skipped once
            // the line above has added one.
            if(!request.containsHeader((String)header.getKey())) {
                request.addHeader((String)header.getKey(), (String)header.getValue());
            }
        }
    }
}
