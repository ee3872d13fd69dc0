/*
 * Performs the blocking HTTP calls of the key-in backend. Each public method names a path under
 * BASE_URL and the type to decode, and call sends it as a POST when a body is given and as a GET
 * otherwise. Payment and refund bodies carry the device location when a LocationInfoController was
 * supplied. Instances come only from create, so interceptors on the caller's OkHttpClient.Builder
 * apply to every call.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.network

import com.torlatro.sdk.core.os.LocationInfoController
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryCheckout
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentNetworkModel
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The key-in API. An error answer throws IllegalStateException(reason); no answer, IOException. */
class ManualCardEntryService private constructor(
    @PublishedApi internal val client: OkHttpClient,
    private val locationInfo: LocationInfoController?,
) {
    internal fun createPayment(checkout: ManualCardEntryCheckout, cardNumber: String, expiry: String, cvc: String) =
        call<ManualCardEntryPaymentNetworkModel>(
            "key-in/payments",
            Json.encodeToString(ManualCardEntryPaymentRequest(checkout, cardNumber, expiry, cvc, locationInfo?.deviceInfo())),
        )

    fun retrievePayment(referenceId: String) = call<ManualCardEntryPaymentNetworkModel>("key-in/payments/$referenceId")

    /**
     * The body is the device info alone, or the JSON literal null when there is none.
     */
    fun refundPayment(referenceId: String) =
        call<ManualCardEntryPaymentNetworkModel>("key-in/payments/$referenceId/refund", Json.encodeToString(locationInfo?.deviceInfo()))

    /**
     * The empty JSON object is only there to make this a POST; with no body, call would send a
     * GET.
     */
    fun activate() = call<Unit>("key-in/activation", "{}")

    /**
     * Runs synchronously on the calling thread, so Android callers must be off the main thread.
     * The body is read before the status check so that an error answer can supply its reason: a
     * 404 with a reason field of "not found" throws IllegalStateException("not found"), and a 404
     * without one throws "HTTP 404". The function is inline and reified so T is known when
     * decoding, which is why client and JSON are PublishedApi.
     */
    inline fun <reified T> call(path: String, body: String? = null): T {
        val request = Request.Builder().url(BASE_URL + path)
        if (body != null) request.post(body.toRequestBody(JSON))
        client.newCall(request.build()).execute().use { response ->
            val text = response.body.string()
            check(response.isSuccessful) {
                Json.parseToJsonElement(text).jsonObject["reason"]?.jsonPrimitive?.content ?: "HTTP ${response.code}"
            }
            return Json.decodeFromString(text)
        }
    }

    companion object {
        /** UserServiceInterceptor points it at the ServiceProvider's backend. */
        const val BASE_URL = "https://backend.invalid/v1/"

        @PublishedApi
        internal val JSON = "application/json".toMediaType()

        fun create(builder: OkHttpClient.Builder, locationInfo: LocationInfoController?) =
            ManualCardEntryService(builder.build(), locationInfo)
    }
}
