/*
 * Reads location state through the system LocationManager. It reports whether location is on, and
 * the device's last known coordinates from the first enabled provider that has one, or null when
 * none does.
 */
package com.torlatro.sdk.core.os

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.UserDeviceInfo

class LocationInfoController(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Re-read on every access, never cached.
     */
    val isEnabled: Boolean get() = LocationManagerCompat.isLocationEnabled(manager)

    /** The last known location; the host has checked the permission. */
    @SuppressLint("MissingPermission")
    fun deviceInfo() = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        ?.let { UserDeviceInfo(it.latitude, it.longitude) }
}
