/*
 * Payment layer over the shared key-in screen: it reveals the card fields and passes their raw
 * text to a payment view model that a subclass provides.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torlatro.sdk.R
import com.torlatro.sdk.feature.manualcardentry.ui.payments.viewmodel.ManualCardEntryPaymentViewModel

/** The key-in payment screen: the amount, the card's number, expiry date and CVC, and Pay. */
internal abstract class ManualCardEntryPaymentsFragment : ManualCardEntryScreen("Pay") {
    abstract override val viewModel: ManualCardEntryPaymentViewModel

    /**
     * Throws ClassCastException if the host was started with another action.
     */
    val action: ManualCardEntryAction.Payment get() = hostAction as ManualCardEntryAction.Payment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.key_in_card).visibility = View.VISIBLE
    }

    override fun onButton(view: View) {
        // Reads each field's current text as a plain string, with no validation here.
        fun field(id: Int) = view.requireViewById<TextView>(id).text.toString()
        viewModel.pay(field(R.id.key_in_card_number), field(R.id.key_in_expiry), field(R.id.key_in_cvc))
    }
}
