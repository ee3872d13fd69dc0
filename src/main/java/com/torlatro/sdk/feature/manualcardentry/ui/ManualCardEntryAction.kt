package com.torlatro.sdk.feature.manualcardentry.ui

import com.torlatro.sdk.features.Action

sealed class ManualCardEntryAction : Action {
    /** Charges [amount], in the user's currency's minor units, under the app's [referenceId]. */
    data class Payment(val amount: Long, val referenceId: String) : ManualCardEntryAction()

    data object Activation : ManualCardEntryAction()

    data class Transaction(val referenceId: String) : ManualCardEntryAction()

    data class Refund(val referenceId: String) : ManualCardEntryAction()
}
