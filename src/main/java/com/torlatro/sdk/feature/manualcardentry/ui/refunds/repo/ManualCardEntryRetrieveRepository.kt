/*
 * Looks up a key-in payment and sorts the outcome into three cases: the mapped payment, the
 * backend's error reason, or null for a network failure. Only the service's two exception types
 * are caught. Anything else, such as a body that fails to decode, reaches the caller.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo

import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentUIModel
import java.io.IOException

class ManualCardEntryRetrieveRepository(private val service: ManualCardEntryService) {
    sealed class KeyInRetrievePaymentResult {
        data class Completed(val payment: ManualCardEntryPaymentUIModel) : KeyInRetrievePaymentResult()
        data class Failed(val reason: String) : KeyInRetrievePaymentResult()
    }

    /** Failed when the backend answers with an error; null when it can't be reached. */
    fun retrievePayment(referenceId: String): KeyInRetrievePaymentResult? = try {
        KeyInRetrievePaymentResult.Completed(ManualCardEntryPaymentUIModel.from(service.retrievePayment(referenceId)))
    } catch (e: IllegalStateException) {
        KeyInRetrievePaymentResult.Failed(e.message.orEmpty())
    } catch (e: IOException) {
        null
    }
}
