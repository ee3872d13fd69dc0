package com.torlatro.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.example.paypal.LogAnalytics
import com.example.paypal.MainActivity
import com.example.paypal.SignInStandIn
import com.torlatro.sdk.commons.network.Scope
import com.torlatro.sdk.core.auth.AuthStateProvider
import com.torlatro.sdk.core.auth.ServiceProvider
import com.torlatro.sdk.features.Action
import com.torlatro.sdk.meta.AppInfo
import com.torlatro.sdk.ui.TorlatroActivity
import com.torlatro.sdk.ui.TorlatroResult
import com.torlatro.stubs.StubBackend
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the SDK as an app does, against one stubs/ backend for the whole run. */
object TestSdk {
    val analytics = LogAnalytics()
    /**
     * Started on first access, from start or appLauncher, and reused after that.
     */
    val server by lazy { StubBackend.start() }
    val app get() = RuntimeEnvironment.getApplication()

    fun start(devMode: Boolean = false, auth: AuthStateProvider = SignInStandIn(setOf(Scope.Payment), setOf(Scope.Refund))) {
        // Granted before Torlatro.start so that the location permission prerequisite checked in
        // TorlatroActivity is met.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Torlatro.start is called inside runBlocking, so tests begin only after it has returned.
        runBlocking {
            Torlatro.start(app, ServiceProvider(server.url("/").toString()), auth, AppInfo("test", "1"), analytics, devMode)
        }
    }

    /**
     * Tries up to 1000 times, idling the main looper before each try and sleeping 5 ms after each
     * miss. That is roughly five seconds plus the time the tries take. The first non-null value is
     * returned.
     */
    fun <T : Any> waitFor(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("Timed out")
    }

    fun appLauncher(amount: Long): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_AMOUNT, amount)
            .putExtra(MainActivity.EXTRA_CURRENCY, "EUR").putExtra(MainActivity.EXTRA_BACKEND, server.url("/").toString())
        return Robolectric.buildActivity(MainActivity::class.java, intent)
    }

    /**
     * Polls until the view exists and its text passes until, which by default means non-empty,
     * then returns that text.
     */
    fun Activity.text(id: Int, until: (String) -> Boolean = String::isNotEmpty): String =
        waitFor { findViewById<TextView>(id)?.text?.toString()?.takeIf(until) }

    /** The host that Torlatro.run started, for [action] or for the app. */
    class Host(action: Action? = null) {
        private var result: TorlatroResult? = null
        val activity: TorlatroActivity

        init {
            // With an action, runs it through Torlatro from a throwaway activity and stores the
            // delivered result. Without one, the SDK activity must already have been started, as
            // pressing Charge does.
            if (action != null) Torlatro.run(Robolectric.setupActivity(Activity::class.java), action) { result = it }
            // Builds the activity from the next intent the application recorded as started. setup
            // takes it through creation, so prerequisites are checked and the screen is attached.
            activity = Robolectric.buildActivity(TorlatroActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }

        fun text(id: Int, until: (String) -> Boolean = String::isNotEmpty) = activity.text(id, until)

        fun type(id: Int, text: String) = activity.requireViewById<TextView>(id).setText(text)

        fun click(id: Int) = activity.requireViewById<TextView>(id).performClick()

        /**
         * Waits for a delivered result, then requires the activity to be finishing, since
         * finishWith does both.
         */
        fun result(): TorlatroResult = waitFor { result }.also { check(activity.isFinishing) }

        /**
         * Fills the card number, expiry and CVC, then presses the key-in button. The defaults let
         * tests vary only the card number.
         */
        fun pay(cardNumber: String, expiry: String = "12/30", cvc: String = "123") {
            type(R.id.key_in_card_number, cardNumber)
            type(R.id.key_in_expiry, expiry)
            type(R.id.key_in_cvc, cvc)
            click(R.id.key_in_button)
        }
    }
}
