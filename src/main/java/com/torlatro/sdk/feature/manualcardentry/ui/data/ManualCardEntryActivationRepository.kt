/*
 * Activation for the signed-in user, returning any failure inside a Result rather than throwing
 * it.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.data

import com.torlatro.sdk.core.user.UserModule
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService

data class ManualCardEntryActivationRepository(
    val storage: ManualCardEntryActivationStorage,
    val userModule: UserModule,
    val service: ManualCardEntryService,
) {
    /** Activates key-in for the signed-in user at the backend, unless the storage has it active. */
    fun activate(): Result<Unit> = runCatching {
        // With no user info loaded, the Result fails with this message.
        val userId = checkNotNull(userModule.userInfo) { "No user is signed in" }.userId
        if (!storage.isActive(userId)) {
            service.activate()
            // The user is marked only after service.activate returns; if it throws, the user stays
            // unmarked and the next try calls the backend again.
            storage.setActive(userId)
        }
    }

    companion object {
        fun create(storage: ManualCardEntryActivationStorage, userModule: UserModule, service: ManualCardEntryService) =
            ManualCardEntryActivationRepository(storage, userModule, service)
    }
}
