/*
 * Holds a payment's commission, both parts optional, and is serializable with
 * kotlinx.serialization. Parcelling goes through KeyInPaymentCommissionModel: writing converts to
 * that model and reading converts back. The parcel layout is therefore whatever that model writes.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Commission(
    val fixed: Long? = null,
    val percentage: Double? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        KeyInPaymentCommissionModel.create(this).writeToParcel(parcel, flags)

    class Creator : Parcelable.Creator<Commission> {
        override fun createFromParcel(parcel: Parcel) =
            KeyInPaymentCommissionModel.CREATOR.createFromParcel(parcel).let { Commission(it.fixed, it.percentage) }

        override fun newArray(size: Int): Array<Commission?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Commission> = Creator()
    }
}
