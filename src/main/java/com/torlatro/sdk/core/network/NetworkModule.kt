/*
 * Holds the OkHttp builder the non-dev service is created from.
 */
package com.torlatro.sdk.core.network

import okhttp3.OkHttpClient

class NetworkModule(val builder: OkHttpClient.Builder = OkHttpClient.Builder())
