/*
 * Answers the key-in HTTP API inside the process. As an OkHttp interceptor, it routes each request
 * by method and encoded path and returns JSON without calling the chain, so nothing leaves the
 * device. Payments live in a map keyed by checkout id: POST creates, GET reads and a refund
 * replaces the entry. A failed check or checkNotNull becomes a 422 with a reason. The file also
 * keeps one shared backend, a service over it and a delegate using that service.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.devMode

import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import com.torlatro.android.entities.PaymentType
import com.torlatro.android.entities.TransactionConfig
import com.torlatro.android.entities.TransactionConfigEntry
import com.torlatro.android.entities.UserInfo
import com.torlatro.sdk.core.payment.toConfigKey
import com.torlatro.sdk.feature.manualcardentry.ui.delegate
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryPaymentRepository
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.*
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRefundRepository
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRetrieveRepository
import java.time.Instant
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.random.Random
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/** The key-in backend in memory, for the merchant [userInfo]: dev mode's interceptor, and served by stubs/. */
class DevModeBackend(
    private val userInfo: UserInfo = UserInfo("dev-merchant", CurrencyId.EUR, CountryId.DE),
    private val config: TransactionConfig = TransactionConfig(
        mapOf(CurrencyId.EUR to mapOf(toConfigKey(PaymentType.MANUAL_CARD_ENTRY) to TransactionConfigEntry(100, 500_000))),
    ),
) : Interceptor {
    private val payments = mutableMapOf<String, ManualCardEntryPaymentNetworkModel>()

    /** The HTTP status and JSON body that answer a request. */
    @Synchronized
    fun answer(method: String, path: String, body: String): Pair<Int, String> = try {
        // "/v1/key-in/payments/p1" gives p1 with an empty second group;
        // "/v1/key-in/payments/p1/refund" gives p1 and "/refund"; any other path gives null.
        val payment = Regex("/v1/key-in/payments/([^/]+)(/refund)?").matchEntire(path)?.groupValues
        when {
            method == "GET" && path == "/v1/user" -> 200 to Json.encodeToString(userInfo)
            method == "GET" && path == "/v1/transaction-config" -> 200 to Json.encodeToString(config)
            method == "POST" && path == "/v1/key-in/activation" -> 200 to activate()
            // The body decodes as a payment request. A body that fails to decode throws a
            // serialization exception, which is not an IllegalStateException and so escapes
            // answer.
            method == "POST" && path == "/v1/key-in/payments" -> 200 to Json.encodeToString(create(Json.decodeFromString(body)))
            method == "GET" && payment?.get(2) == "" -> 200 to Json.encodeToString(find(payment[1]))
            method == "POST" && payment?.get(2) == "/refund" ->
                200 to Json.encodeToString(refund(payment[1], Json.decodeFromString(body)))
            else -> 404 to reason("No such endpoint: $method $path")
        }
    } catch (e: IllegalStateException) {
        // The body is {"reason": message}, with null when the exception had no message.
        422 to reason(e.message)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        // encodedPath leaves out the query, so query parameters never affect routing.
        val (code, json) = answer(request.method, request.url.encodedPath, body)
        return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
            .body(json.toResponseBody(ManualCardEntryService.JSON)).build()
    }

    private fun reason(message: String?) = Json.encodeToString(mapOf("reason" to message))

    private fun activate(): String {
        val limits = userInfo.currency?.let { config.configByCurrency?.get(it) }.orEmpty()
        // Activation is refused unless the limits for the user's own currency hold a manual card
        // entry key; nothing is recorded on success.
        check(toConfigKey(PaymentType.MANUAL_CARD_ENTRY) in limits) { "Manual card entry is not offered to ${userInfo.userId}" }
        return "{}"
    }

    private fun create(request: ManualCardEntryPaymentRequest): ManualCardEntryPaymentNetworkModel {
        // Keeps digits only, so "4111 1111 1111 1111" becomes 16 digits.
        val number = request.cardNumber.filter(Char::isDigit)
        check(number.length in 12..19 && luhnSum(number) % 10 == 0) { "Card declined: the card number is not valid" }
        // An unparseable expiry becomes null and is declined like an expired one; the current
        // month still passes.
        val expiry = runCatching { YearMonth.parse(request.expiry.trim(), EXPIRY) }.getOrNull()
        check(expiry != null && !expiry.isBefore(YearMonth.now())) { "Card declined: the card has expired" }
        val checkout = request.checkout
        // Numbered from the map's size, so with no payments yet the first is KI000001.
        val referenceNumber = "KI%06d".format(payments.size + 1)
        // checkNotNull on the country turns a user without one into a 422. The entry is stored
        // under the checkout id, which GET and refund take as the reference.
        return ManualCardEntryPaymentNetworkModel(
            type = PAYMENT,
            uuid = UUID.randomUUID().toString(),
            receiverOrganization = userInfo.userId,
            amount = checkout.totalAmount,
            currency = checkout.currency,
            country = checkNotNull(userInfo.country),
            referenceNumber = referenceNumber,
            references = checkout.references,
            createdAt = Instant.now().toString(),
            details = CreatedDetails(
                paypalInvoiceId = "INV-$referenceNumber",
                paypalTransactionId = UUID.randomUUID().toString(),
                cardType = cardType(number),
                maskedPan = "**** " + number.takeLast(4),
                authorizationCode = "%06d".format(Random.nextInt(1_000_000)),
            ),
            userDeviceInfo = request.userDeviceInfo,
        ).also { payments[checkout.id] = it }
    }

    private fun find(referenceId: String) = checkNotNull(payments[referenceId]) { "No payment has reference $referenceId" }

    private fun refund(referenceId: String, device: UserDeviceInfo?): ManualCardEntryPaymentNetworkModel {
        val payment = find(referenceId)
        // Only a payment can be refunded, so a second refund of the same reference gets a 422.
        check(payment.type == PAYMENT) { "Payment $referenceId is already refunded" }
        // The refund takes the request's device info when one is sent, otherwise the payment's,
        // and replaces the stored entry, so a later GET shows the refund.
        return payment.copy(type = REFUND, userDeviceInfo = device ?: payment.userDeviceInfo)
            .also { payments[referenceId] = it }
    }

    /**
     * Counting from the last digit, every second digit is doubled and a two-digit result adds its
     * digits, so 8 becomes 16 and then 7. For 4111111111111111 the sum is 30, which passes.
     */
    private fun luhnSum(number: String) = number.reversed().withIndex().sumOf { (i, c) ->
        val digit = (c - '0') * (i % 2 + 1)
        digit / 10 + digit % 10
    }

    /**
     * VISA is tested first; take(2).toInt() cannot fail here because the number has at least 12
     * digits.
     */
    private fun cardType(number: String) = when {
        number.startsWith("4") -> "VISA"
        number.take(2).toInt() in 51..55 -> "MASTERCARD"
        number.startsWith("34") || number.startsWith("37") -> "AMEX"
        else -> "OTHER"
    }

    companion object {
        const val PAYMENT = "payment"
        const val REFUND = "refund"
        private val EXPIRY = DateTimeFormatter.ofPattern("MM/yy")
    }
}

/**
 * One backend per process, so payments last until the process ends.
 */
internal val devModeBackend = DevModeBackend()

/**
 * Built on first use from a client builder whose only interceptor is the backend.
 */
internal val devModeService by lazy {
    ManualCardEntryService.create(OkHttpClient.Builder().addInterceptor(devModeBackend), null)
}

/**
 * Built on first access from delegate as it is then. The four repositories move to devModeService,
 * while userModule, the activation storage and the reporters stay the same.
 */
internal val devModeDelegate by lazy {
    delegate.copy(
        paymentRepository = ManualCardEntryPaymentRepository(devModeService),
        activationRepository = delegate.activationRepository.copy(service = devModeService),
        refundRepository = ManualCardEntryRefundRepository(devModeService),
        retrieveRepository = ManualCardEntryRetrieveRepository(devModeService),
    )
}
