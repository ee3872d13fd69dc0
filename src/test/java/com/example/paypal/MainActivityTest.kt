/*
 * Tests the sample app's charge flow through the SDK against the stub backend: launching for 12.50
 * EUR, pressing Charge, typing card details on the key-in screen, and reading the outcome on the
 * app's screen. TestSdk.start runs before each test. The tests expect the stub to decline a number
 * ending in 0001 and to pay the others.
 */
package com.example.paypal

import android.view.View
import com.torlatro.sdk.TestSdk
import com.torlatro.sdk.TestSdk.Host
import com.torlatro.sdk.TestSdk.text
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun start() = TestSdk.start()

    /** Launches the app for 12.50 EUR and presses Charge. */
    private fun charge(): Pair<MainActivity, Host> {
        val app = TestSdk.appLauncher(1250).setup().get()
        assertEquals(listOf("EUR", "12.50"), listOf(app.text(R.id.currency_tv), app.text(R.id.charge_text)))
        app.requireViewById<View>(R.id.charge_btn).performClick()
        return app to Host()
    }

    @Test
    fun `the charge is paid and shown`() {
        val (app, host) = charge()
        assertEquals("12.50 EUR", host.text(R.id.key_in_info))
        host.pay("4111 1111 1111 1111")
        // The payment completes asynchronously, so this polls until the charge text matches. The
        // reference is KI followed by six digits.
        app.text(R.id.charge_text) { it.matches(Regex("12.50\nPaid with \\*\\*\\*\\* 1111, reference KI\\d{6}")) }
    }

    @Test
    fun `a declined card is shown and can be charged again`() {
        val (app, host) = charge()
        host.pay("4000 0000 0000 0001")
        // After a decline the app still shows only the amount, and the same key-in screen accepts
        // a second attempt.
        host.text(R.id.key_in_message) { it == "Card declined: the card number is not valid" }
        assertEquals("12.50", app.text(R.id.charge_text))
        host.pay("4000 0000 0000 0002")
        app.text(R.id.charge_text) { "Paid with **** 0002" in it }
    }
}
