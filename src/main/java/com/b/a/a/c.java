/*
 * Wraps the response entity in GzipDecompressingEntity when its Content-Encoding lists gzip, so
 * later readers get the plain bytes. A response with no entity, or with no gzip element, passes
 * through unchanged.
 */
package com.b.a.a;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

final class c implements HttpResponseInterceptor {
    private final a client;

    c(a client) {
        this.client = client;
    }

    @Override
    public final void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if(entity == null) {
            return;
        }

        Header encoding = entity.getContentEncoding();
        if(encoding != null) {
            // Content-Encoding may hold several comma-separated elements. Names are matched
            // ignoring case, and the first gzip match wraps the entity once and stops.
            for(HeaderElement element : encoding.getElements()) {
                if(element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipDecompressingEntity(entity));
                    return;
                }
            }
        }
    }
}
