/*
 * Runs the inherited key-in payment screen against devModeDelegate and builds its view model from
 * that same delegate.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.devMode.payments

import androidx.fragment.app.activityViewModels
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryPaymentsFragment
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.devModeDelegate
import com.torlatro.sdk.feature.manualcardentry.ui.payments.viewmodel.ManualCardEntryPaymentViewModel
import kotlinx.coroutines.Dispatchers

internal class DevModeManualCardEntryPaymentContainer : ManualCardEntryPaymentsFragment() {
    override val feature get() = devModeDelegate

    /**
     * Scoped to the activity, so the view model outlives this fragment. The factory receives
     * feature, which is devModeDelegate here, and runs the payment on Dispatchers.IO.
     */
    override val viewModel: ManualCardEntryPaymentViewModel by activityViewModels {
        ManualCardEntryPaymentViewModel.Factory(action, Dispatchers.IO, feature)
    }
}
