package com.example.paypal

import com.torlatro.sdk.commons.network.Scope
import com.torlatro.sdk.core.auth.AuthStateProvider

/** Stand-in for signing in, not rebuilt here: the user holds the [granted] and [elevated] scopes. */
class SignInStandIn(
    private val granted: Set<Scope>,
    private val elevated: Set<Scope> = emptySet(),
) : AuthStateProvider {
    override fun isGranted(scope: Scope) = scope in granted

    override fun isElevated(scope: Scope) = scope in elevated
}
