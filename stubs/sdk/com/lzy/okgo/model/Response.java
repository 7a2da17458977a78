/*
 * Stand-in for OkGo's model.Response (not served): the converted body of a request, or the
 * exception that ended it.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
