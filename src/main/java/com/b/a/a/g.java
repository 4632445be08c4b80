package com.b.a.a;

import android.os.Handler;
import android.os.Message;

final class g extends Handler {
    private final f a;

    g(f responseHandler) {
        this.a = responseHandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        a.a(msg);
    }
}
