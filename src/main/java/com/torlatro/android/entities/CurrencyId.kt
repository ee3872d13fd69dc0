/*
 * Currencies that key the transaction limits and a user's info.
 */
package com.torlatro.android.entities

enum class CurrencyId { EUR, GBP, USD }
