/*
 * Tests the validator for manual card entry payments. Each case builds a UserModule holding a user
 * and a TransactionConfig, then calls validate with an amount. The defaults are an EUR user with
 * limits of 100 to 5000, so each test changes one input.
 */
package com.torlatro.sdk.core.payment

import com.torlatro.android.entities.CurrencyId
import com.torlatro.android.entities.PaymentType
import com.torlatro.android.entities.TransactionConfig
import com.torlatro.android.entities.TransactionConfigEntry
import com.torlatro.android.entities.UserInfo
import com.torlatro.sdk.core.payment.PaymentTypeValidator.Result
import com.torlatro.sdk.core.user.UserModule
import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentTypeValidatorImplTest {
    /**
     * listOfNotNull drops a null entry, so limits(null) keeps EUR in the map but gives it an empty
     * inner map. A non-null entry is stored under the "manual_card_entry" key.
     */
    private fun limits(entry: TransactionConfigEntry?) =
        TransactionConfig(mapOf(CurrencyId.EUR to listOfNotNull(entry).associateBy { "manual_card_entry" }))

    private fun validate(
        amount: Long = 100,
        user: UserInfo? = UserInfo("merchant", CurrencyId.EUR),
        config: TransactionConfig? = limits(TransactionConfigEntry(100, 5000)),
    ) = PaymentTypeValidatorImpl(
        PaymentType.MANUAL_CARD_ENTRY,
        UserModule().apply { userInfo = user; transactionConfig = config },
    ).validate(amount)

    @Test
    fun `amounts within the inclusive limits are ok, others give the limit`() {
        // 99 is one below the minimum, so it gives BelowMinimum(100), which carries the limit. 100
        // and 5000 pass, so both ends are inclusive. 5001 gives AboveMaximum(5000).
        assertEquals(listOf(Result.BelowMinimum(100), Result.Ok, Result.Ok, Result.AboveMaximum(5000)),
            listOf(99L, 100L, 5000L, 5001L).map { validate(it) })
    }

    @Test
    fun `a missing user, config or limit is named`() {
        assertEquals(Result.NotAuthenticated, validate(user = null))
        // A user built without a currency argument also counts as not authenticated.
        assertEquals(Result.NotAuthenticated, validate(user = UserInfo("merchant")))
        assertEquals(Result.EmptyConfigurationForCurrency, validate(config = null))
        assertEquals(Result.EmptyConfigurationForCurrency, validate(config = TransactionConfig()))
        // A GBP user finds no limits, because the config holds only EUR.
        assertEquals(Result.EmptyConfigurationForCurrency, validate(user = UserInfo("merchant", CurrencyId.GBP)))
        assertEquals(Result.EmptyConfigurationForPaymentType, validate(config = limits(null)))
        assertEquals(Result.EmptyMinimumAmount, validate(config = limits(TransactionConfigEntry(null, 5000))))
        // A minimum of 0 is reported the same way as a missing one.
        assertEquals(Result.EmptyMinimumAmount, validate(config = limits(TransactionConfigEntry(0, 5000))))
        assertEquals(Result.EmptyMaximumAmount, validate(config = limits(TransactionConfigEntry(100, null))))
    }
}
