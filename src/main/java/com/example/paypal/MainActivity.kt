/*
 * Shows a splash layout, starts the SDK in a coroutine bound to the activity's lifecycle, and
 * swaps in the payment layout only once start returns. Backend, amount and currency come from
 * intent extras. The charge button runs a payment action, and the SDK's callback writes the
 * outcome under the amount.
 */
package com.example.paypal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.paypal.databinding.FragmentPaymentBindingImpl
import com.example.paypal.databinding.SplashScreenBinding
import com.example.paypal.model.PaymentDetailsModel
import com.torlatro.sdk.Torlatro
import com.torlatro.sdk.commons.network.Scope
import com.torlatro.sdk.core.auth.ServiceProvider
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.meta.AppInfo
import com.torlatro.sdk.ui.TorlatroResult
import java.util.UUID
import kotlinx.coroutines.launch

/** The launcher: a splash while the SDK starts (in dev mode with no backend given), then the charge. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashScreenBinding.inflate(layoutInflater).root)
        val backend = intent.getStringExtra(EXTRA_BACKEND)
        // Defaults are 1000 and EUR, which the screen shows as 10.00 with EUR.
        val details = PaymentDetailsModel(intent.getLongExtra(EXTRA_AMOUNT, 1000), intent.getStringExtra(EXTRA_CURRENCY) ?: "EUR")
        // The coroutine is cancelled with the activity, so if the activity is destroyed before
        // start returns, the payment layout is never set.
        lifecycleScope.launch {
            // Dev mode is on exactly when the launch has no backend extra.
            Torlatro.start(
                this@MainActivity, ServiceProvider(backend.orEmpty()), SignInStandIn(setOf(Scope.Payment)),
                AppInfo(packageName, "1.0"), LogAnalytics(), devMode = backend == null,
            )
            showPayment(details)
        }
    }

    private fun showPayment(details: PaymentDetailsModel) {
        val binding = FragmentPaymentBindingImpl(null, layoutInflater.inflate(R.layout.fragment_payment, null))
        // binding.data is read back below, and checkNotNull fails if setVariable did not store the
        // model.
        binding.setVariable(BR_DATA, details)
        setContentView(binding.root)
        val data = checkNotNull(binding.data)
        // Whole units and hundredths: 1999 becomes 19.99.
        val amount = "%d.%02d".format(data.amount / 100, data.amount % 100)
        binding.currencyTv.text = data.currency
        binding.chargeText.text = amount
        binding.chargeBtn.setOnClickListener {
            // A new random reference id is made on each tap, so no two taps share one.
            Torlatro.run(this, ManualCardEntryAction.Payment(data.amount, UUID.randomUUID().toString())) { result ->
                val paid = (result as? TorlatroResult.Completed)?.payload as? ManualCardEntryPaymentPayload
                val outcome = if (paid != null) "Paid with ${paid.details.maskedPan}, reference ${paid.referenceNumber}"
                else "Not paid: ${(result as TorlatroResult.Failed).reason}"
                binding.chargeText.text = "$amount\n$outcome"
            }
        }
    }

    companion object {
        const val EXTRA_BACKEND = "backend"
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_CURRENCY = "currency"

        private const val BR_DATA = 1 // FragmentPaymentBindingImpl's id for its data variable
    }
}
