/*
 * Shows the payments screen with a view model scoped to the host activity, built from the
 * fragment's action and the IO dispatcher.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import androidx.fragment.app.activityViewModels

import com.torlatro.sdk.feature.manualcardentry.ui.payments.viewmodel.ManualCardEntryPaymentViewModel

import kotlinx.coroutines.Dispatchers

internal class ManualCardEntryPaymentsContainer :
    ManualCardEntryPaymentsFragment() {

    override val viewModel: ManualCardEntryPaymentViewModel by activityViewModels {
        ManualCardEntryPaymentViewModel.Factory(
            action,
            Dispatchers.IO
        )
    }
}
