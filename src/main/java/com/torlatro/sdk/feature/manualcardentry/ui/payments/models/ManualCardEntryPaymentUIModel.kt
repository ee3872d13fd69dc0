/*
 * Holds a manual card entry payment for the UI layer, copied field by field from the network model
 * through from. Unlike the parcelable payload, it keeps userDeviceInfo and allows null details.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId

data class ManualCardEntryPaymentUIModel(
    val type: String,
    val uuid: String,
    val receiverOrganization: String? = null,
    val amount: Long,
    val currency: CurrencyId,
    val country: CountryId,
    val referenceNumber: String,
    val references: Map<String, String>,
    val createdAt: String,
    val commission: Commission? = null,
    val details: CreatedDetails?,
    val userDeviceInfo: UserDeviceInfo? = null,
) {
    companion object {
        /**
         * Fills all twelve properties directly from the same-named network fields, with no
         * conversion, so the network model's values pass through unchanged.
         */
        fun from(model: ManualCardEntryPaymentNetworkModel): ManualCardEntryPaymentUIModel {
            return ManualCardEntryPaymentUIModel(
                type = model.type,
                uuid = model.uuid,
                receiverOrganization = model.receiverOrganization,
                amount = model.amount,
                currency = model.currency,
                country = model.country,
                referenceNumber = model.referenceNumber,
                references = model.references,
                createdAt = model.createdAt,
                commission = model.commission,
                details = model.details,
                userDeviceInfo = model.userDeviceInfo
            )
        }
    }
}
