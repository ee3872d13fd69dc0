/*
 * Holds a payment record that can be written with kotlinx.serialization and also packed into an
 * Android Parcel. writeToParcel writes the fields in a fixed sequence, and
 * Creator.createFromParcel reads them back in exactly that sequence, so any change to one must be
 * mirrored in the other. The references map is stored as a count followed by key/value pairs, and
 * each optional nested object is stored behind a 0/1 presence flag.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import kotlinx.serialization.Serializable

@Serializable
data class ManualCardEntryPaymentNetworkModel(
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
    val details: CreatedDetails? = null,
    val userDeviceInfo: UserDeviceInfo? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(uuid)
        parcel.writeString(receiverOrganization)
        parcel.writeLong(amount)
        // Enums travel by constant name; valueOf on the read side throws IllegalArgumentException
        // if the name is not a constant of that enum.
        parcel.writeString(currency.name)
        parcel.writeString(country.name)
        parcel.writeString(referenceNumber)
        // The size goes first so the reader knows how many pairs follow; a two-entry map writes 2,
        // k1, v1, k2, v2.
        parcel.writeInt(references.size)
        references.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeString(createdAt)

        if (commission == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            commission.writeToParcel(parcel, flags)
        }

        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            details.writeToParcel(parcel, flags)
        }

        if (userDeviceInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userDeviceInfo.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManualCardEntryPaymentNetworkModel> = Creator()
    }

    class Creator : Parcelable.Creator<ManualCardEntryPaymentNetworkModel> {

        override fun createFromParcel(parcel: Parcel): ManualCardEntryPaymentNetworkModel {
            // The non-null assertion throws NullPointerException if a null string arrives here,
            // such as when reads fall out of step with the write order.
            val type = parcel.readString()!!
            val uuid = parcel.readString()!!
            val receiverOrganization = parcel.readString()
            val amount = parcel.readLong()
            val currency = CurrencyId.valueOf(parcel.readString()!!)
            val country = CountryId.valueOf(parcel.readString()!!)
            val referenceNumber = parcel.readString()!!
            val referencesSize = parcel.readInt()
            // LinkedHashMap keeps the pairs in the order they were written, presized from the
            // stored count.
            val references = LinkedHashMap<String, String>(referencesSize)
            repeat(referencesSize) {
                references[parcel.readString()!!] = parcel.readString()!!
            }

            val createdAt = parcel.readString()!!
            val commission = if (parcel.readInt() == 0) null else {
                Commission.CREATOR.createFromParcel(parcel)
            }
            val details = if (parcel.readInt() == 0) null else {
                CreatedDetails.CREATOR.createFromParcel(parcel)
            }
            val userDeviceInfo = if (parcel.readInt() == 0) null else {
                UserDeviceInfo.CREATOR.createFromParcel(parcel)
            }
            return ManualCardEntryPaymentNetworkModel(
                type,
                uuid,
                receiverOrganization,
                amount,
                currency,
                country,
                referenceNumber,
                references,
                createdAt,
                commission,
                details,
                userDeviceInfo
            )
        }

        override fun newArray(size: Int): Array<ManualCardEntryPaymentNetworkModel?> {
            // Returns an array of nulls of the requested size for the Parcelable framework to
            // fill.
            return arrayOfNulls(size)
        }
    }
}
