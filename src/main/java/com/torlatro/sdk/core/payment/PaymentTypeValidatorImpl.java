/*
 * Decides whether an amount is allowed for one payment type in the current user's currency.
 * validate walks from the user to the currency, the transaction config, the per-currency map and
 * the entry for the type's config key. It returns a distinct Result at the first missing link,
 * then checks the minimum and maximum limits. The user module is queried on every call, so the
 * outcome reflects whatever it holds at that moment.
 */
package com.torlatro.sdk.core.payment;

import androidx.annotation.NonNull;

import com.torlatro.android.entities.CurrencyId;
import com.torlatro.android.entities.PaymentType;
import com.torlatro.android.entities.TransactionConfig;
import com.torlatro.android.entities.TransactionConfigEntry;
import com.torlatro.android.entities.UserInfo;
import com.torlatro.sdk.core.user.UserModule;

import java.util.Map;

public final class PaymentTypeValidatorImpl implements PaymentTypeValidator {

    @NonNull
    public final PaymentType type;
    @NonNull
    public final UserModule userModule;

    public PaymentTypeValidatorImpl(@NonNull PaymentType type, @NonNull UserModule userModule) {
        this.type = type;
        this.userModule = userModule;
    }

    @Override
    @NonNull
    public Result validate(long amount) {
        // A missing user and a missing currency both yield NotAuthenticated.
        final UserInfo user = userModule.getUserInfo();
        if (user == null) {
            return Result.NotAuthenticated.INSTANCE;
        }
        final CurrencyId currencyId = user.getCurrency();
        if (currencyId == null) {
            return Result.NotAuthenticated.INSTANCE;
        }

        final TransactionConfig transactionConfig = userModule.getTransactionConfig();
        if (transactionConfig == null) {
            return Result.EmptyConfigurationForCurrency.INSTANCE;
        }
        final Map<CurrencyId, Map<String, TransactionConfigEntry>> configByCurrency = transactionConfig.getConfigByCurrency();
        if (configByCurrency == null) {
            return Result.EmptyConfigurationForCurrency.INSTANCE;
        }

        final Map<String, TransactionConfigEntry> transactionConfigMap = configByCurrency.get(currencyId);
        if (transactionConfigMap == null) {
            return Result.EmptyConfigurationForCurrency.INSTANCE;
        }

        final TransactionConfigEntry transactionConfigEntry = transactionConfigMap.get(PaymentTypeValidatorKt.toConfigKey(type));
        if (transactionConfigEntry == null) {
            return Result.EmptyConfigurationForPaymentType.INSTANCE;
        }

        final Long minValue = transactionConfigEntry.getMinTransactionAmount();
        // A null, zero or negative limit collapses to 0 and counts as unset, so a minimum of -5
        // returns EmptyMinimumAmount.
        final long minimumAmount = minValue != null && minValue > 0 ? minValue : 0;
        if (minimumAmount == 0) {
            return Result.EmptyMinimumAmount.INSTANCE;
        }

        final Long maxValue = transactionConfigEntry.getMaxTransactionAmount();
        final long maximumAmount = maxValue != null && maxValue > 0 ? maxValue : 0;
        if (maximumAmount == 0) {
            return Result.EmptyMaximumAmount.INSTANCE;
        }

        // Both bounds are inclusive: with minimum 100 and maximum 500, amounts 100 and 500 are Ok,
        // 99 gives BelowMinimum(100) and 501 gives AboveMaximum(500); the minimum is tested first.
        if (amount < minimumAmount) {
            return new Result.BelowMinimum(minimumAmount);
        } else if (amount > maximumAmount) {
            return new Result.AboveMaximum(maximumAmount);
        } else {
            return Result.Ok.INSTANCE;
        }
    }

}
