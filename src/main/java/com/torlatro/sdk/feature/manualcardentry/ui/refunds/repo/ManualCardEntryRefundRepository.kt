/*
 * Refunds a payment by reference id. The Result holds the mapped UI model of the backend's answer,
 * or whatever the service or the mapping threw.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo

import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentUIModel

class ManualCardEntryRefundRepository(private val service: ManualCardEntryService) {
    fun refund(referenceId: String) = runCatching {
        ManualCardEntryPaymentUIModel.from(service.refundPayment(referenceId))
    }
}
