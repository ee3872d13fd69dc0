/*
 * Keeps an OkHttp client's cookies in memory only, keyed by name, domain and path, so a cookie
 * with the same three replaces the old one. Expired cookies are pruned on each load, and both
 * methods are synchronized for calls from several threads.
 */
package com.torlatro.sdk.commons.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class InMemoryCookieJar : CookieJar {
    private val cookies = mutableMapOf<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { this.cookies["${it.name}|${it.domain}|${it.path}"] = it }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        cookies.values.removeAll { it.expiresAt < System.currentTimeMillis() }
        return cookies.values.filter { it.matches(url) }
    }
}
