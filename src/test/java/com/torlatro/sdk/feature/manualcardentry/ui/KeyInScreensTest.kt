/*
 * Robolectric tests that drive the key-in screens end to end through TestSdk's Host. A test opens
 * an action's screen, types card data or clicks, and reads back the TorlatroResult. The request
 * count on the stub server shows which steps reached the backend. TestSdk is started before each
 * test, and some tests start it again with other sign-in scopes, another backend or dev mode.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import com.example.paypal.SignInStandIn
import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import com.torlatro.android.entities.TransactionConfig
import com.torlatro.android.entities.UserInfo
import com.torlatro.sdk.R
import com.torlatro.sdk.TestSdk
import com.torlatro.sdk.TestSdk.Host
import com.torlatro.sdk.Torlatro
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.DevModeBackend
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.ui.TorlatroResult
import com.torlatro.stubs.StubBackend
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyInScreensTest {
    /**
     * This is a getter rather than a stored value, so it reads whatever TestSdk.server holds each
     * time it is used.
     */
    private val server get() = TestSdk.server

    @Before
    fun start() = TestSdk.start()

    /**
     * Amounts are in minor units: the default 1250 is shown as "12.50 EUR". A random UUID gives
     * each payment its own reference id.
     */
    private fun payment(amount: Long = 1250) = ManualCardEntryAction.Payment(amount, UUID.randomUUID().toString())

    /**
     * The cast throws if the result is not Completed, which fails the test rather than returning
     * null.
     */
    private fun payload(result: TorlatroResult) = (result as TorlatroResult.Completed).payload as ManualCardEntryPaymentPayload

    private fun failure(result: TorlatroResult) = (result as TorlatroResult.Failed).reason

    /**
     * This helper pays with a card that the screens accept and returns the completed payload, so
     * refund tests can start from a real payment.
     */
    private fun paid(action: ManualCardEntryAction.Payment) = Host(action).run {
        pay("4111 1111 1111 1111")
        payload(result())
    }

    @Test
    fun `a keyed-in payment completes with its payload`() {
        val action = payment()
        val host = Host(action)
        assertEquals("12.50 EUR", host.text(R.id.key_in_info))
        host.pay("5500 0000 0000 0004")
        val payload = payload(host.result())
        // The payload keeps the caller's reference id and shows only the last four digits of the
        // card number, next to the card type.
        assertEquals(listOf(action.referenceId, 1250L, CurrencyId.EUR, "**** 0004", "MASTERCARD"),
            listOf(payload.referenceId, payload.amount, payload.currency, payload.details.maskedPan, payload.details.cardType))
        // containsAll allows other analytics events, but both of these must have been tracked.
        assertTrue(TestSdk.analytics.events.containsAll(listOf("key_in_payment.started", "key_in_payment.completed")))
    }

    @Test
    fun `what can't be paid is shown and not charged`() {
        val requests = server.requestCount
        val host = Host(payment())
        // This first attempt, with the expiry left blank, is refused on the screen itself. The
        // next assertion shows it sent no request.
        host.pay("4111 1111 1111 1111", expiry = "")
        host.text(R.id.key_in_message) { it.startsWith("Enter the card number") }
        assertEquals(requests, server.requestCount)
        host.pay("4111 1111 1111 1112")
        // This card number is refused with a decline message, and the same screen can then be paid
        // with a good card.
        host.text(R.id.key_in_message) { it == "Card declined: the card number is not valid" }
        host.pay("4111 1111 1111 1111")
        assertEquals(1250L, payload(host.result()).amount)

        // 500_001 is one above the maximum of 500000. The message embeds the validator result's
        // text.
        Host(payment(500_001)).apply { pay("4111 1111 1111 1111") }.text(R.id.key_in_message) { it == "This amount can't be charged: AboveMaximum(maximum=500000)" }
        // Four pay attempts were made, and two of them reached the backend.
        assertEquals(requests + 2, server.requestCount)
    }

    @Test
    fun `an unmet prerequisite ends the action and names it`() {
        // Signing in with no granted scopes fails the Payment action's Granted(Payment)
        // prerequisite. The action then ends Failed before the screen can pay.
        TestSdk.start(auth = SignInStandIn(granted = emptySet()))
        assertEquals("Prerequisite not met: Authentication.Granted(scope=Payment)", failure(Host(payment()).result()))
    }

    @Test
    fun `a payment is refunded once`() {
        val payment = paid(payment())
        val refund = Host(ManualCardEntryAction.Refund(payment.referenceId))
        // The refund screen shows the original payment's amount and masked card number, found by
        // its reference.
        assertEquals("12.50 EUR, **** 1111", refund.text(R.id.key_in_info))
        refund.click(R.id.key_in_button)
        val refunded = payload(refund.result())
        assertEquals(listOf(payment.referenceId, 1250L, "refund"), listOf(refunded.referenceId, refunded.amount, refunded.type))
        // A headless lookup of the same reference now reports the refund, so the refund is
        // recorded at the backend.
        val lookUp = runBlocking { Torlatro.headless(ManualCardEntryAction.Transaction(payment.referenceId)) }
        assertEquals("refund", payload(lookUp).type)

        val again = Host(ManualCardEntryAction.Refund(payment.referenceId)).apply { click(R.id.key_in_button) }
        // A second refund of the same payment fails and names the reference. A refund of an
        // unknown reference fails too.
        assertEquals("Payment ${payment.referenceId} is already refunded", failure(again.result()))
        assertEquals("No payment has reference nope", failure(Host(ManualCardEntryAction.Refund("nope")).result()))
    }

    @Test
    fun `activation reaches the backend once, is kept, or fails with its reason`() {
        val requests = server.requestCount
        val host = Host(ManualCardEntryAction.Activation)
        assertTrue(host.text(R.id.key_in_info).startsWith("New: "))
        host.click(R.id.key_in_button)
        assertEquals("active", (host.result() as TorlatroResult.Completed).payload)
        // Activating costs exactly one backend request.
        assertEquals(requests + 1, server.requestCount)
        // The activation is stored under the merchant's user id.
        assertTrue(delegate.activationRepository.storage.isActive(StubBackend.MERCHANT.userId))

        Host(ManualCardEntryAction.Activation).apply { click(R.id.key_in_button) }.result()
        // A second activation sends no request, because the stored state is used.
        assertEquals(requests + 1, server.requestCount)

        val stub = server.dispatcher
        // This backend has an empty TransactionConfig, and the SDK is then started again against
        // it. The finally block puts the original dispatcher back even if the assertion fails.
        server.dispatcher = StubBackend(DevModeBackend(UserInfo("no-key-in", CurrencyId.EUR, CountryId.DE), TransactionConfig(emptyMap())))
        try {
            TestSdk.start()
            val refused = Host(ManualCardEntryAction.Activation).apply { click(R.id.key_in_button) }
            assertEquals("Manual card entry is not offered to no-key-in", failure(refused.result()))
        } finally {
            server.dispatcher = stub
        }
    }

    @Test
    fun `dev mode pays and refunds with no backend`() {
        TestSdk.start(devMode = true)
        val requests = server.requestCount
        val action = payment(990)
        val payment = paid(action)
        assertEquals(listOf(action.referenceId, 990L, "**** 1111", "VISA"),
            listOf(payment.referenceId, payment.amount, payment.details.maskedPan, payment.details.cardType))
        val refund = Host(ManualCardEntryAction.Refund(action.referenceId)).apply { click(R.id.key_in_button) }
        assertEquals("refund", payload(refund.result()).type)
        // In dev mode, both the payment and the refund complete without a single request to the
        // server.
        assertEquals(requests, server.requestCount)
    }
}
