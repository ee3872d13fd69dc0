/*
 * A device location, serializable to JSON and parcelled by hand as two doubles.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.payments.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UserDeviceInfo(
    val latitude: Double,
    val longitude: Double,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A Parcel has no field names, so createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<UserDeviceInfo> {
        override fun createFromParcel(parcel: Parcel) =
            UserDeviceInfo(latitude = parcel.readDouble(), longitude = parcel.readDouble())

        override fun newArray(size: Int): Array<UserDeviceInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDeviceInfo> = Creator()
    }
}
