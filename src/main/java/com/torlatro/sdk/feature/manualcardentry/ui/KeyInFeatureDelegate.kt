/*
 * Bundles what a key-in screen's view model works through: the user module, four repositories and
 * one reporter per screen. As a data class, it lets dev mode copy it with the repositories rebuilt
 * over the in-process service. The user module and reporters stay shared.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import com.torlatro.sdk.core.user.UserModule
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryActivationReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryPaymentsReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryRefundReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryWhatsNewReporter
import com.torlatro.sdk.feature.manualcardentry.ui.data.ManualCardEntryActivationRepository
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryPaymentRepository
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRefundRepository
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRetrieveRepository

data class KeyInFeatureDelegate(
    val userModule: UserModule,
    val paymentRepository: ManualCardEntryPaymentRepository,
    val activationRepository: ManualCardEntryActivationRepository,
    val refundRepository: ManualCardEntryRefundRepository,
    val retrieveRepository: ManualCardEntryRetrieveRepository,
    val activationReporter: ManualCardEntryActivationReporter,
    val paymentsReporter: ManualCardEntryPaymentsReporter,
    val refundReporter: ManualCardEntryRefundReporter,
    val whatsNewReporter: ManualCardEntryWhatsNewReporter,
)
