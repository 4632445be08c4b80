/*
 * Forwards each message delivered on its Looper's thread to the a method of the handler given at
 * construction.
 */
package com.b.a.a;

import android.os.Handler;
import android.os.Message;

final class g extends Handler {
    private final f responseHandler;

    g(f responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        responseHandler.a(msg);
    }
}
