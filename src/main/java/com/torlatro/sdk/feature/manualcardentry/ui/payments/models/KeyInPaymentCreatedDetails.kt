/*
 * Wraps five optional identifiers of a created key-in payment so they can pass through an Android
 * Parcel. writeToParcel writes the strings in declaration order and Creator.createFromParcel reads
 * them back in that same order, so reordering either side shifts every later field. create copies
 * the fields from CreatedDetails, giving all nulls when that argument is null.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable

data class KeyInPaymentCreatedDetails(
    val paypalInvoiceId: String?,
    val paypalTransactionId: String?,
    val cardType: String?,
    val maskedPan: String?,
    val authorizationCode: String?,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            // writeString accepts null and readString returns it again, so these fields need no
            // presence flag.
            it.writeString(paypalInvoiceId)
            it.writeString(paypalTransactionId)
            it.writeString(cardType)
            it.writeString(maskedPan)
            it.writeString(authorizationCode)
        }
    }

    class Creator : Parcelable.Creator<KeyInPaymentCreatedDetails> {
        override fun createFromParcel(parcel: Parcel) = KeyInPaymentCreatedDetails(
            paypalInvoiceId = parcel.readString(),
            paypalTransactionId = parcel.readString(),
            cardType = parcel.readString(),
            maskedPan = parcel.readString(),
            authorizationCode = parcel.readString(),
        )

        override fun newArray(size: Int): Array<KeyInPaymentCreatedDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<KeyInPaymentCreatedDetails> = Creator()

        internal fun create(data: CreatedDetails?) = KeyInPaymentCreatedDetails(
            paypalInvoiceId = data?.paypalInvoiceId,
            paypalTransactionId = data?.paypalTransactionId,
            cardType = data?.cardType,
            maskedPan = data?.maskedPan,
            authorizationCode = data?.authorizationCode,
        )
    }
}
