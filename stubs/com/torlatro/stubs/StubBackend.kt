package com.torlatro.stubs

import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import com.torlatro.android.entities.UserInfo
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.DevModeBackend
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Headers.Companion.headersOf

/**
 * Stand-in for the payments backend, which can't be had here: MockWebServer serves on loopback the
 * SDK's in-memory DevModeBackend, set up for one merchant.
 */
class StubBackend(private val backend: DevModeBackend) : Dispatcher() {
    override fun dispatch(request: RecordedRequest): MockResponse {
        val (code, json) = backend.answer(request.method, request.url.encodedPath, request.body?.utf8().orEmpty())
        return MockResponse(code, headersOf("Content-Type", "application/json"), json)
    }

    companion object {
        val MERCHANT = UserInfo("merchant-1", CurrencyId.EUR, CountryId.DE)

        fun start(backend: DevModeBackend = DevModeBackend(MERCHANT)) =
            MockWebServer().apply { dispatcher = StubBackend(backend); start() }
    }
}
