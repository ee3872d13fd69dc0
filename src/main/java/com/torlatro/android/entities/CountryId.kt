/*
 * Countries a user's info can name, serialized by constant name.
 */
package com.torlatro.android.entities

enum class CountryId { DE, GB, US }
