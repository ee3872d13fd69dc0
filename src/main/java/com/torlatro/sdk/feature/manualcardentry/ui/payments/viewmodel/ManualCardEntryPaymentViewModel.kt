/*
 * Drives the key-in payment screen. On creation it shows the formatted amount. When pay is called,
 * it checks the typed fields and the amount limits, then creates the payment on the given
 * dispatcher, reporting its start and outcome. Success hands end a payload built from the created
 * payment; failure reports the reason and posts it as the screen message.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlatro.android.entities.PaymentType
import com.torlatro.sdk.core.payment.PaymentTypeValidator
import com.torlatro.sdk.core.payment.PaymentTypeValidatorImpl
import com.torlatro.sdk.feature.manualcardentry.ui.KeyInFeatureDelegate
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryScreenViewModel
import com.torlatro.sdk.feature.manualcardentry.ui.delegate
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryCheckout
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.feature.manualcardentry.ui.viewModelFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal class ManualCardEntryPaymentViewModel(
    private val action: ManualCardEntryAction.Payment,
    private val dispatcher: CoroutineDispatcher,
    private val feature: KeyInFeatureDelegate,
) : ManualCardEntryScreenViewModel() {
    /**
     * Read once at construction, so a later change to the user's currency is not seen by this view
     * model.
     */
    private val currency = feature.userModule.userInfo?.currency

    init {
        info.value = formatAmount(action.amount, currency)
    }

    fun pay(cardNumber: String, expiry: String, cvc: String) {
        // Computed on every call, even when a field is blank. Only Result.Ok lets the payment go
        // ahead; any other result is named in the message.
        val limits = PaymentTypeValidatorImpl(PaymentType.MANUAL_CARD_ENTRY, feature.userModule).validate(action.amount)
        when {
            // Blank fields take precedence over limits. With an empty CVC and an amount over the
            // limit, only the field prompt is shown.
            listOf(cardNumber, expiry, cvc).any { it.isBlank() } ->
                message.value = "Enter the card number, expiry date (MM/YY) and CVC"
            limits != PaymentTypeValidator.Result.Ok -> message.value = "This amount can't be charged: $limits"
            else -> viewModelScope.launch(dispatcher) {
                val reporter = feature.paymentsReporter
                reporter.report("started", "amount" to action.amount)
                val checkout = ManualCardEntryCheckout(
                    action.referenceId, action.amount, currency!!, mapOf("referenceId" to action.referenceId),
                )
                // createPayment returns a Result, so a backend error or an unreachable backend
                // arrives in onFailure rather than as an exception. Its message is what the screen
                // shows.
                feature.paymentRepository.createPayment(checkout, cardNumber, expiry, cvc).onSuccess {
                    end(reporter, Result.success(ManualCardEntryPaymentPayload.create(it, action.referenceId)))
                }.onFailure {
                    reporter.report("failed", "reason" to it.message)
                    message.postValue(it.message)
                }
            }
        }
    }

    /**
     * feature defaults to delegate; the dev-mode payment container passes devModeDelegate instead.
     */
    class Factory(
        action: ManualCardEntryAction.Payment,
        dispatcher: CoroutineDispatcher,
        feature: KeyInFeatureDelegate = delegate,
    ) : ViewModelProvider.Factory by viewModelFactory({ ManualCardEntryPaymentViewModel(action, dispatcher, feature) })
}
