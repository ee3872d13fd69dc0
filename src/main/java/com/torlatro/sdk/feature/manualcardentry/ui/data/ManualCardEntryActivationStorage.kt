/*
 * Remembers per user id, in a private SharedPreferences file, whether key-in is active. An unknown
 * id reads false, and setActive writes asynchronously through apply.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.data

import android.content.Context
import android.content.SharedPreferences

class ManualCardEntryActivationStorage private constructor(private val preferences: SharedPreferences) {
    fun isActive(userId: String) = preferences.getBoolean(userId, false)

    fun setActive(userId: String) = preferences.edit().putBoolean(userId, true).apply()

    companion object {
        fun create(context: Context, name: String) =
            ManualCardEntryActivationStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
