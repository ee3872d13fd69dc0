/*
 * Wraps the service's key-in payment call in a Result. On success the network model is mapped to a
 * UI model; any exception thrown by the call or by the mapping becomes a failure instead of
 * propagating.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.network

import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryCheckout
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentUIModel

class ManualCardEntryPaymentRepository(private val service: ManualCardEntryService) {
    internal fun createPayment(checkout: ManualCardEntryCheckout, cardNumber: String, expiry: String, cvc: String) =
        runCatching {
            ManualCardEntryPaymentUIModel.from(service.createPayment(checkout, cardNumber, expiry, cvc))
        }
}
