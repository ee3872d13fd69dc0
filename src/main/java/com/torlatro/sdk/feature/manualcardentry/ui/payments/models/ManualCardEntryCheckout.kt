/*
 * Describes a manual card entry checkout that is both serializable with kotlinx.serialization and
 * parcelable for Android. The parcel layout is the id, the total amount, the currency name, the
 * reference count, the key/value pairs, and then the optional attribution id, and createFromParcel
 * must read exactly that sequence. References are rebuilt in a LinkedHashMap, so their written
 * iteration order is kept.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import com.torlatro.android.entities.CurrencyId
import java.util.LinkedHashMap
import kotlinx.serialization.Serializable

@Serializable
internal data class ManualCardEntryCheckout(
    val id: String,
    val totalAmount: Long,
    val currency: CurrencyId,
    val references: Map<String, String>,
    val paypalAttributionId: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            it.writeString(id)
            it.writeLong(totalAmount)
            // Stored by enum name, so renaming a CurrencyId constant breaks reading parcels
            // written under the old name, and valueOf throws on an unknown name.
            it.writeString(currency.name)
            // The count comes first so the reader knows how many pairs follow; e.g. two references
            // write 2, then k1, v1, k2, v2.
            it.writeInt(references.size)
            references.forEach { (k, v) ->
                it.writeString(k)
                it.writeString(v)
            }
            it.writeString(paypalAttributionId)
        }
    }

    class Creator : Parcelable.Creator<ManualCardEntryCheckout> {
        override fun createFromParcel(parcel: Parcel): ManualCardEntryCheckout {
            val id = parcel.readString()
            val totalAmount = parcel.readLong()
            val currency = CurrencyId.valueOf(parcel.readString()!!)
            val referencesSize = parcel.readInt()
            val references = LinkedHashMap<String, String>(referencesSize)
            repeat(referencesSize) {
                // Keys and values are non-null by type, so a null read here throws.
                val key = parcel.readString()!!
                val value = parcel.readString()!!
                references[key] = value
            }
            val paypalAttributionId = parcel.readString()

            return ManualCardEntryCheckout(
                id = id!!,
                totalAmount = totalAmount,
                currency = currency,
                references = references,
                paypalAttributionId = paypalAttributionId
            )
        }

        override fun newArray(size: Int): Array<ManualCardEntryCheckout?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManualCardEntryCheckout> = Creator()
    }
}
