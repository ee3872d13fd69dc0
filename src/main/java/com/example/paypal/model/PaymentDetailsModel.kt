/*
 * An amount, read as hundredths by MainActivity, with its currency code.
 */
package com.example.paypal.model

data class PaymentDetailsModel(val amount: Long, val currency: String)
