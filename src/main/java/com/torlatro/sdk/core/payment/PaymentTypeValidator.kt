/*
 * Contract for checking an amount against the user's limits, answering with one of the Result
 * cases below.
 */
package com.torlatro.sdk.core.payment

import com.torlatro.android.entities.PaymentType

interface PaymentTypeValidator {
    fun validate(amount: Long): Result

    /**
     * Ok lets the payment through; the other cases name what failed, and the two bound cases carry
     * the limit crossed.
     */
    sealed class Result {
        data object Ok : Result()
        data object NotAuthenticated : Result()
        data object EmptyConfigurationForCurrency : Result()
        data object EmptyConfigurationForPaymentType : Result()
        data object EmptyMinimumAmount : Result()
        data object EmptyMaximumAmount : Result()
        data class BelowMinimum(val minimum: Long) : Result()
        data class AboveMaximum(val maximum: Long) : Result()
    }
}

/** The key of [type] in a currency's transaction config: its name in lower case. */
fun toConfigKey(type: PaymentType): String = type.name.lowercase()
