package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Card and transaction details of a created payment, every field optional, serializable with
 * kotlinx.serialization. Parcelling goes through KeyInPaymentCreatedDetails: writeToParcel
 * converts to it, and createFromParcel reads one and copies its fields back.
 */
@Serializable
data class CreatedDetails(
    val paypalInvoiceId: String? = null,
    val paypalTransactionId: String? = null,
    val cardType: String? = null,
    val maskedPan: String? = null,
    val authorizationCode: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        KeyInPaymentCreatedDetails.create(this).writeToParcel(parcel, flags)

    class Creator : Parcelable.Creator<CreatedDetails> {
        override fun createFromParcel(parcel: Parcel) =
            KeyInPaymentCreatedDetails.CREATOR.createFromParcel(parcel).let {
                // The five fields are copied by position, and all are Strings. A reordering here
                // would swap values without any compile error.
                CreatedDetails(it.paypalInvoiceId, it.paypalTransactionId, it.cardType, it.maskedPan, it.authorizationCode)
            }

        override fun newArray(size: Int): Array<CreatedDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreatedDetails> = Creator()
    }
}
