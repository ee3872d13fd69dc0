/*
 * A status code and a body of any type, both fixed at construction.
 */
package com.zalsavel.android.net;

public final class Response<T> {
    public final int code;
    public final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
