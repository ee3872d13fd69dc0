/*
 * Process-wide entry point of the SDK. start must finish before anything reads authStateProvider,
 * and it loads the user's info and limits into the user module. run opens the host activity for an
 * action and holds its callback until deliver hands the result back. headless gets a result with
 * no screen.
 */
package com.torlatro.sdk

import android.content.Context
import android.content.Intent
import com.torlatro.sdk.analytics.Analytics
import com.torlatro.sdk.commons.util.ExternalConfig
import com.torlatro.sdk.core.ModuleStore
import com.torlatro.sdk.core.auth.AuthStateProvider
import com.torlatro.sdk.core.auth.MerchantConfig
import com.torlatro.sdk.core.auth.ServiceProvider
import com.torlatro.sdk.core.network.NetworkModule
import com.torlatro.sdk.core.os.LocationInfoController
import com.torlatro.sdk.core.user.UserModule
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryFeature
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.devModeService
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService
import com.torlatro.sdk.features.Action
import com.torlatro.sdk.meta.AppInfo
import com.torlatro.sdk.ui.TorlatroActivity
import com.torlatro.sdk.ui.TorlatroResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The SDK's start: an app starts it with its settings, then runs actions on screen or headless. */
object Torlatro {
    private val network = NetworkModule()
    private val userModule = UserModule()
    /**
     * Holds one pending callback; a later run replaces an earlier one not yet delivered.
     */
    private var onResult: ((TorlatroResult) -> Unit)? = null

    /**
     * Reading it before start throws UninitializedPropertyAccessException.
     */
    internal lateinit var authStateProvider: AuthStateProvider
        private set

    internal var devMode = false
        private set

    /** Sets the feature up (its services once) and loads the signed-in user's info and limits. */
    suspend fun start(
        context: Context,
        serviceProvider: ServiceProvider,
        authStateProvider: AuthStateProvider,
        appInfo: AppInfo,
        analytics: Analytics,
        devMode: Boolean = false,
    ) {
        this.authStateProvider = authStateProvider
        this.devMode = devMode
        val app = context.applicationContext
        // Each start hands the feature a fresh store holding this object's network and user
        // modules.
        ManualCardEntryFeature.setup(ModuleStore().apply { register(network); register(userModule) })
        ManualCardEntryFeature.internalInit(
            app, serviceProvider, MerchantConfig(), authStateProvider, LocationInfoController(app), analytics,
            appInfo, BuildConfig.DEBUG, false, ExternalConfig(), null,
        )
        ManualCardEntryFeature.start()
        // Dev mode's service answers in-process from devModeBackend; otherwise the service is
        // built on the shared network module's builder.
        val service = if (devMode) devModeService else ManualCardEntryService.create(network.builder, null)
        // The two loads run one after the other off the main thread; an exception from either
        // propagates out of start.
        withContext(Dispatchers.IO) {
            userModule.userInfo = service.call("user")
            userModule.transactionConfig = service.call("transaction-config")
        }
    }

    /** Shows [action]'s screen in the SDK's host activity; [onResult] gets what it ends with. */
    fun run(context: Context, action: Action, onResult: (TorlatroResult) -> Unit) {
        this.onResult = onResult
        context.startActivity(Intent(context, TorlatroActivity::class.java).putExtra(TorlatroActivity.ACTION, action))
    }

    suspend fun headless(action: Action): TorlatroResult =
        withContext(Dispatchers.IO) { ManualCardEntryFeature.headless(action) }

    internal fun deliver(result: TorlatroResult) {
        // Cleared after invoking, so each callback runs at most once and later results are
        // dropped.
        onResult?.invoke(result)
        onResult = null
    }
}
