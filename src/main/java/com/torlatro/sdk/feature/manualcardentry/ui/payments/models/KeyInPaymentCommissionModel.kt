/*
 * Holds an optional fixed and percentage commission and carries it through Android parcels.
 * writeToParcel and Creator.createFromParcel must stay symmetric: each value is a presence int,
 * followed by the value only when it is set, read back in the same order. create copies both
 * fields from a Commission, or yields an all-null model when given null.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable

data class KeyInPaymentCommissionModel(
    val fixed: Long? = null,
    val percentage: Double? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            // Each nullable value is preceded by a presence flag: 1 when set, 0 when null
            if (fixed != null) {
                it.writeInt(1)
                it.writeLong(fixed)
            } else {
                it.writeInt(0)
            }

            if (percentage != null) {
                it.writeInt(1)
                it.writeDouble(percentage)
            } else {
                it.writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<KeyInPaymentCommissionModel> {
        override fun createFromParcel(parcel: Parcel): KeyInPaymentCommissionModel {
            // A zero flag skips the value read, so an unset fixed leaves the cursor at the
            // percentage flag; e.g. fixed=null, percentage=2.5 writes 0, 1, 2.5.
            val fixed = if (parcel.readInt() != 0) parcel.readLong() else null
            val percentage = if (parcel.readInt() != 0) parcel.readDouble() else null
            return KeyInPaymentCommissionModel(
                fixed = fixed,
                percentage = percentage,
            )
        }

        override fun newArray(size: Int): Array<KeyInPaymentCommissionModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyInPaymentCommissionModel> = Creator()

        internal fun create(data: Commission?) = KeyInPaymentCommissionModel(
            fixed = data?.fixed,
            percentage = data?.percentage,
        )
    }
}
