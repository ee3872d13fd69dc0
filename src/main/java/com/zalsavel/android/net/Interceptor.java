/*
 * Defines an interceptor that receives a chain, may alter the request, and calls proceed for a
 * string response.
 */
package com.zalsavel.android.net;

import java.io.IOException;

/**
 * Simple interceptor facility.
 */
public interface Interceptor {
    Response<String> intercept(Chain chain) throws IOException;

    interface Chain {
        Request getRequest();

        Response<String> proceed(Request request) throws IOException;
    }
}
