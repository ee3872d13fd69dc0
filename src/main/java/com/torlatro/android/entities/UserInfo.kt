/*
 * A user's id, plus a currency and a country that are both optional in JSON.
 */
package com.torlatro.android.entities

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val userId: String,
    val currency: CurrencyId? = null,
    val country: CountryId? = null,
)
