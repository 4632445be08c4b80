/*
 * Base response handler that packs outcomes into Messages with codes 0 success, 1 failure, 2 start
 * and 3 finish. If the constructing thread has a Looper, messages are sent through the g handler
 * made then; otherwise they are dispatched directly on the thread that reports them. Only codes 0
 * and 1 reach a callback, the overridable a(String) and a(Throwable, String).
 */
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class f {
    private Handler handler;

    public f() {
        super();
        // Looper.myLooper is null on threads without a message loop, such as plain pool threads,
        // and then handler stays null.
        if(Looper.myLooper() != null) {
            handler = new g(this);
        }
    }

    public void a(String response) {
    }

    public void a(Throwable e, String response) {
    }

    protected final void b(Throwable e, String responseBody) {
        b(a(1, new Object[]{e, responseBody}));
    }

    protected void a(Throwable e, byte[] responseBody) {
        b(a(1, new Object[]{e, responseBody}));
    }

    protected final void a() {
        b(a(2, null));
    }

    protected final void b() {
        b(a(3, null));
    }

    protected void a(Message msg) {
        // Codes 2 and 3 match no case, so start and finish reach no callback here.
        switch(msg.what) {
            case 0: {
                a(((String)msg.obj));
                break;
            }
            case 1: {
                Object[] response = (Object[])msg.obj;
                a(((Throwable)response[0]), ((String)response[1]));
                break;
            }
        }
    }

    protected final void b(Message msg) {
        if(handler != null) {
            handler.sendMessage(msg);
        }
        else {
            a(msg);
        }
    }

    /**
     * Uses the handler's recycled messages when there is a handler, otherwise a new Message.
     */
    protected final Message a(int responseMessage, Object response) {
        Message msg;
        if(handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        }
        else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }

        return msg;
    }

    void a(HttpResponse response) {
        final StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                // Buffers and reads the whole body, decoding it as UTF-8 unless the response names
                // a charset.
                responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
            }
        }
        catch(IOException e) {
            b(e, null);
            return;
        }

        // For example, a 404 becomes a failure carrying HttpResponseException(404, reason) and the
        // body, while a 200 without an entity succeeds with a null body.
        if(status.getStatusCode() >= 300) {
            b(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        }
        else {
            b(a(0, responseBody));
        }
    }
}
