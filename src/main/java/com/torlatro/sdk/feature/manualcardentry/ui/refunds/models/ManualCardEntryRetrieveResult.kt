/*
 * Outcomes of retrieving a key-in payment, usable wherever a TorlatroResult is expected. Completed
 * carries the payment payload and Failed carries the reason.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.refunds.models

import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.ui.TorlatroResult

sealed interface ManualCardEntryRetrieveResult : TorlatroResult {
    class Completed(payload: ManualCardEntryPaymentPayload) :
        TorlatroResult.Completed(payload), ManualCardEntryRetrieveResult

    class Failed(reason: String) : TorlatroResult.Failed(reason), ManualCardEntryRetrieveResult
}
