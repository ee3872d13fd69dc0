/*
 * Things an action can need before it runs: a system feature switched on, the location permission,
 * or a sign-in scope that is granted or elevated.
 */
package com.torlatro.sdk.core.permission

import com.torlatro.sdk.commons.network.Scope

sealed class Prerequisite {
    sealed class SystemFeature : Prerequisite() {
        data object Network : SystemFeature()
        data object Location : SystemFeature()
    }

    sealed class Permission : Prerequisite() {
        data object Location : Permission()
    }

    sealed class Authentication : Prerequisite() {
        data class Granted(val scope: Scope) : Authentication()
        data class Elevated(val scope: Scope) : Authentication()
    }
}
