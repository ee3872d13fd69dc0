/*
 * Refund screen and its view model. On creation, the view model looks the payment up by the
 * action's reference id. A found payment fills the info line with its amount and masked card
 * number, while a failed or missing lookup ends the screen at once. The button then refunds and
 * ends with a payload built from the response.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRetrieveRepository.KeyInRetrievePaymentResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal open class ManualCardEntryRefundContainer : ManualCardEntryScreen("Refund") {
    override val viewModel: ManualCardEntryRefundViewModel by activityViewModels {
        viewModelFactory {
            // Throws ClassCastException if the host's action is not a Refund.
            ManualCardEntryRefundViewModel(hostAction as ManualCardEntryAction.Refund, Dispatchers.IO, feature)
        }
    }

    override fun onButton(view: View) {
        viewModel.refund()
    }
}

internal class ManualCardEntryRefundViewModel(
    private val action: ManualCardEntryAction.Refund,
    private val dispatcher: CoroutineDispatcher,
    private val feature: KeyInFeatureDelegate,
) : ManualCardEntryScreenViewModel() {
    init {
        viewModelScope.launch(dispatcher) {
            when (val found = feature.retrieveRepository.retrievePayment(action.referenceId)) {
                is KeyInRetrievePaymentResult.Completed -> with(found.payment) {
                    info.postValue("${formatAmount(amount, currency)}, ${details?.maskedPan}")
                }
                is KeyInRetrievePaymentResult.Failed -> end(feature.refundReporter, Result.failure(IllegalStateException(found.reason)))
                // A null lookup result is read as the backend being unreachable.
                null -> end(feature.refundReporter, Result.failure(IllegalStateException("The backend can't be reached")))
            }
        }
    }

    fun refund() = viewModelScope.launch(dispatcher) {
        feature.refundReporter.report("started", "referenceId" to action.referenceId)
        val refunded = feature.refundRepository.refund(action.referenceId)
        // Only a successful refund is mapped into a payload; a failure keeps its exception for
        // end.
        end(feature.refundReporter, refunded.map { ManualCardEntryPaymentPayload.create(it, action.referenceId) })
    }
}
