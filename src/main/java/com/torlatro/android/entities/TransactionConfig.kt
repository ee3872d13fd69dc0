package com.torlatro.android.entities

import kotlinx.serialization.Serializable

/** The user's payment limits: by currency, then by payment type's config key. */
@Serializable
data class TransactionConfig(
    val configByCurrency: Map<CurrencyId, Map<String, TransactionConfigEntry>>? = null,
)

@Serializable
data class TransactionConfigEntry(
    val minTransactionAmount: Long? = null,
    val maxTransactionAmount: Long? = null,
)
