/*
 * Carries a created manual card entry payment between Android components as a Parcelable. It is
 * built from the UI model plus a caller-supplied reference id. The companion's create copies the
 * UI fields and converts commission and details through their own create methods. writeToParcel
 * and the Creator flatten and rebuild the object in one shared fixed order, so adding, removing or
 * moving a field means changing both sides together.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import java.util.LinkedHashMap

data class ManualCardEntryPaymentPayload(
    val referenceId: String,
    val amount: Long,
    val transactionId: String,
    val referenceNumber: String?,
    val type: String,
    val receiverOrganization: String? = null,
    val currency: CurrencyId,
    val country: CountryId,
    val references: Map<String, String>,
    val createdAt: String,
    val commission: KeyInPaymentCommissionModel? = null,
    val details: KeyInPaymentCreatedDetails
) : Parcelable {
    companion object {

        /**
         * Maps a UI model into a payload: the UI model's uuid becomes transactionId, and
         * referenceId comes from the caller rather than from the response.
         */
        internal fun create(
            response: ManualCardEntryPaymentUIModel,
            referenceId: String
        ): ManualCardEntryPaymentPayload {
            return ManualCardEntryPaymentPayload(
                referenceId = referenceId,
                amount = response.amount,
                transactionId = response.uuid,
                referenceNumber = response.referenceNumber,
                type = response.type,
                receiverOrganization = response.receiverOrganization,
                currency = response.currency,
                country = response.country,
                references = response.references,
                createdAt = response.createdAt,
                commission = KeyInPaymentCommissionModel.create(response.commission),
                details = KeyInPaymentCreatedDetails.create(response.details)
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ManualCardEntryPaymentPayload> = Creator()
    }

    class Creator : Parcelable.Creator<ManualCardEntryPaymentPayload> {
        /**
         * Reads values in exactly the order writeToParcel wrote them. Each !! read throws a
         * NullPointerException if a null string comes back for a non-null field.
         */
        override fun createFromParcel(parcel: Parcel): ManualCardEntryPaymentPayload =
            ManualCardEntryPaymentPayload(
                referenceId = parcel.readString()!!,
                amount = parcel.readLong(),
                transactionId = parcel.readString()!!,
                referenceNumber = parcel.readString(),
                type = parcel.readString()!!,
                receiverOrganization = parcel.readString(),
                currency = CurrencyId.valueOf(parcel.readString()!!),
                country = CountryId.valueOf(parcel.readString()!!),
                references = run {
                    // The map arrives as a count followed by key and value pairs. For example, two
                    // entries are read as 2, key1, value1, key2, value2, and a count of 0 gives an
                    // empty map.
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    map
                },
                createdAt = parcel.readString()!!,
                // A leading 0 marks an absent commission
                commission = if (parcel.readInt() == 0) null
                else KeyInPaymentCommissionModel.CREATOR.createFromParcel(parcel),
                details = KeyInPaymentCreatedDetails.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<ManualCardEntryPaymentPayload?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(referenceId)
            writeLong(amount)
            writeString(transactionId)
            writeString(referenceNumber)
            writeString(type)
            writeString(receiverOrganization)
            // The ids are stored by their name and restored with valueOf in createFromParcel.
            writeString(currency.name)
            writeString(country.name)
            writeInt(references.size)
            references.forEach { entry -> writeString(entry.key); writeString(entry.value) }
            writeString(createdAt)
            if (commission == null) {
                writeInt(0)
            } else {
                // The 1 marker tells createFromParcel that the commission's own fields follow
                // inline in the same parcel.
                writeInt(1)
                commission.writeToParcel(this, flags)
            }
            details.writeToParcel(this, flags)
        }
    }
}
