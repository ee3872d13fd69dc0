/*
 * Payment types; toConfigKey lowercases each into its transaction config key.
 */
package com.torlatro.android.entities

enum class PaymentType { MANUAL_CARD_ENTRY }
