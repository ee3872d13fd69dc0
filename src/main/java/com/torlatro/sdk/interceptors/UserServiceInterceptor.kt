/*
 * Rewrites every request's scheme, host and port to those of the ServiceProvider's base URL,
 * keeping the request's path and query.
 */
package com.torlatro.sdk.interceptors

import com.torlatro.sdk.core.auth.ServiceProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class UserServiceInterceptor(private val serviceProvider: ServiceProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val base = serviceProvider.baseUrl.toHttpUrl()
        val request = chain.request()
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
