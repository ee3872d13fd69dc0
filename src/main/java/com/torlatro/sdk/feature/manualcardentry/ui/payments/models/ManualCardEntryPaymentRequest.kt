/*
 * The JSON body of a key-in payment POST. userDeviceInfo stays null when the service gets no
 * device info.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ManualCardEntryPaymentRequest(
    val checkout: ManualCardEntryCheckout,
    val cardNumber: String,
    val expiry: String,
    val cvc: String,
    val userDeviceInfo: UserDeviceInfo? = null,
)
