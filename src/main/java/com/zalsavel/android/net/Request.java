/*
 * An HTTP method and URL, both fixed at construction.
 */
package com.zalsavel.android.net;

public final class Request {
    public final String method;
    public final String url;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }
}
