package com.torlatro.sdk.core.auth

import com.torlatro.sdk.commons.network.Scope

/** The app's sign-in state: which scopes the user granted, and for which they signed in again. */
interface AuthStateProvider {
    fun isGranted(scope: Scope): Boolean

    fun isElevated(scope: Scope): Boolean
}
