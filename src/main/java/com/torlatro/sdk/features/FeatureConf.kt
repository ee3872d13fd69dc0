/*
 * Defines what a feature provides to the SDK: an id, start and stop, the prerequisites and screen
 * for an action, setup against a Register, and wiring through internalInit. headless defaults to a
 * failure naming the feature and the action. A feature therefore overrides it only when it can
 * complete an action without a screen. DevModeFeature supplies the prerequisites and screen that
 * TorlatroActivity uses when Torlatro.devMode is on.
 */
package com.torlatro.sdk.features

import android.content.Context
import androidx.fragment.app.Fragment
import com.torlatro.sdk.analytics.Analytics
import com.torlatro.sdk.commons.util.ExternalConfig
import com.torlatro.sdk.core.Register
import com.torlatro.sdk.core.auth.AuthStateProvider
import com.torlatro.sdk.core.auth.MerchantConfig
import com.torlatro.sdk.core.auth.ServiceProvider
import com.torlatro.sdk.core.context.TorlatroGlobalContext
import com.torlatro.sdk.core.os.LocationInfoController
import com.torlatro.sdk.core.permission.Prerequisite
import com.torlatro.sdk.meta.AppInfo
import com.torlatro.sdk.ui.TorlatroResult

interface FeatureConf {
    val ID: String

    fun start()

    fun stop()

    fun requirements(action: Action): List<Prerequisite>

    fun screen(action: Action): Fragment

    suspend fun headless(action: Action): TorlatroResult =
        TorlatroResult.Failed("$ID serves no headless action: $action")

    fun setup(register: Register)

    fun internalInit(
        context: Context,
        serviceProvider: ServiceProvider,
        merchantConfig: MerchantConfig,
        authStateProvider: AuthStateProvider,
        locationInfo: LocationInfoController,
        analytics: Analytics,
        appInfo: AppInfo,
        isDebug: Boolean,
        analyticsWhileRoaming: Boolean,
        config: ExternalConfig,
        globalContext: TorlatroGlobalContext.Initializer?,
    )
}

interface DevModeFeature {
    fun devModeRequirements(action: Action): List<Prerequisite>

    fun devModeScreen(action: Action): Fragment
}
