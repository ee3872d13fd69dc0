/*
 * Drives the sample app end to end under Robolectric and prints what each screen shows. It covers
 * the app's splash and payment screens and the key-in screen. At the end it prints the app again
 * if the SDK activity finished, or the key-in screen with its message if it did not. Amount, card
 * number and expiry come from system properties, with the defaults written in run.
 */
package com.example.paypal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlatro.sdk.TestSdk
import com.torlatro.sdk.TestSdk.Host
import com.torlatro.sdk.TestSdk.text
import com.torlatro.sdk.TestSdk.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start of the app, left out of the test run: charges -Damount with -Dcard typed in. */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    /**
     * Collects the text of every visible TextView under the window's decor view, depth first, each
     * in brackets. A hidden group hides all of its children.
     */
    private fun Activity.shown(): String {
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf("[${view.text}]")
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(window.decorView).joinToString(" ")
    }

    @Test
    fun run() {
        val launcher = TestSdk.appLauncher(System.getProperty("amount", "1250").toLong()).create()
        // Taken before start so that the first print shows only what creation laid out.
        val app = launcher.get()
        println("Splash screen: ${app.shown()}")
        launcher.start().resume().visible()
        app.text(R.id.charge_text)
        println("Payment screen: ${app.shown()}")
        app.requireViewById<View>(R.id.charge_btn).performClick()
        val host = Host()
        host.text(R.id.key_in_info)
        println("Key-in screen: ${host.activity.shown()}")
        host.pay(System.getProperty("card", "4111 1111 1111 1111"), System.getProperty("expiry", "12/30"))
        // Waits until the host is finishing or the key-in screen shows a message. waitFor gives up
        // with an AssertionError after 1000 tries.
        waitFor { (host.activity.isFinishing || host.activity.requireViewById<TextView>(R.id.key_in_message).text.isNotEmpty()).takeIf { it } }
        println(if (host.activity.isFinishing) "Payment screen: ${app.shown()}" else "Key-in screen: ${host.activity.shown()}")
    }
}
