/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/** The answer of a call, handed to its callback on the main thread. */
public class InvocationFuture<T> {
    private static final int OK = 200;

    private final T result;
    private final int code;

    /** A call that succeeded with result. */
    public InvocationFuture(T result) {
        this(result, OK);
    }

    /** A call that failed with code. */
    public InvocationFuture(int code) {
        this(null, code);
    }

    private InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
