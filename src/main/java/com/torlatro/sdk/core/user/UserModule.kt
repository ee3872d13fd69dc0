/*
 * Holds the user's info and limits; both are null until start loads them.
 */
package com.torlatro.sdk.core.user

import com.torlatro.android.entities.TransactionConfig
import com.torlatro.android.entities.UserInfo

class UserModule {
    var userInfo: UserInfo? = null
    var transactionConfig: TransactionConfig? = null
}
