/*
 * Routes manual card entry actions to their prerequisites, screens and headless results through
 * the companion object `Configuration`, with dev-mode variants for the same actions. `setup` pulls
 * `NetworkModule` and `UserModule` out of the register, and `internalInit` then calls
 * `initFeature`, which builds the service, repositories and reporters into the top-level
 * `delegate`. `setup` must run before `internalInit`, because `initFeature` reads the lateinit
 * `network` and `userModule` fields and would throw if they were unset. `headless` reads
 * `delegate.retrieveRepository`, so it only works after `initFeature` has filled `delegate`.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.content.Context

import androidx.fragment.app.Fragment

import com.torlatro.sdk.analytics.Analytics
import com.torlatro.sdk.commons.UUIDFactory
import com.torlatro.sdk.commons.network.InMemoryCookieJar
import com.torlatro.sdk.commons.network.Scope
import com.torlatro.sdk.commons.util.ExternalConfig
import com.torlatro.sdk.core.ModuleStore
import com.torlatro.sdk.core.Register
import com.torlatro.sdk.core.auth.AuthStateProvider
import com.torlatro.sdk.core.auth.MerchantConfig
import com.torlatro.sdk.core.auth.ServiceProvider
import com.torlatro.sdk.core.context.TorlatroGlobalContext
import com.torlatro.sdk.core.network.NetworkModule
import com.torlatro.sdk.core.os.LocationInfoController
import com.torlatro.sdk.core.permission.Prerequisite
import com.torlatro.sdk.core.user.UserModule
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryActivationReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryPaymentsReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryRefundReporter
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryWhatsNewReporter
import com.torlatro.sdk.feature.manualcardentry.ui.data.ManualCardEntryActivationRepository
import com.torlatro.sdk.feature.manualcardentry.ui.data.ManualCardEntryActivationStorage
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.DevModeManualCardEntryActivationContainer
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.payments.DevModeManualCardEntryPaymentContainer
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.refund.DevModeManualCardEntryRefundContainer
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryPaymentRepository
import com.torlatro.sdk.feature.manualcardentry.ui.network.ManualCardEntryService
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.ManualCardEntryPaymentPayload
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.models.ManualCardEntryRetrieveResult
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRefundRepository
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.repo.ManualCardEntryRetrieveRepository
import com.torlatro.sdk.features.Action
import com.torlatro.sdk.features.DevModeFeature
import com.torlatro.sdk.features.FeatureConf
import com.torlatro.sdk.interceptors.UserServiceInterceptor
import com.torlatro.sdk.meta.AppInfo
import com.torlatro.sdk.ui.TorlatroResult

// Shared dependencies of the feature, set once by initFeature
lateinit var delegate: KeyInFeatureDelegate

/**
 * Callers use the feature through its companion object, which implements both `FeatureConf` and
 * `DevModeFeature`.
 */
interface ManualCardEntryFeature {

    /**
     * Configuration object for the key-in feature.
     * Use [setup] to configure the feature and setup every dependency needed.
     */
    companion object Configuration : ManualCardEntryFeature, FeatureConf, DevModeFeature {

        override val ID = "ManualCardEntryFeature"

        /**
         * Assigned only in `setup` and read by `initFeature` to get the HTTP builder.
         */
        private lateinit var network: NetworkModule

        /**
         * Assigned only in `setup` and passed to the delegate and to the activation repository.
         */
        private lateinit var userModule: UserModule

        override fun start() = Unit

        override fun stop() = Unit

        /**
         * Payment and Refund also require location permission and system location, while
         * Activation and Transaction need only network and payment authorization. Refund requires
         * `Elevated` auth on the Refund scope rather than `Granted`. Any other action throws
         * `IllegalArgumentException`.
         */
        override fun requirements(action: Action): List<Prerequisite> {
            return when (action) {
                is ManualCardEntryAction.Payment -> mutableListOf(
                    Prerequisite.SystemFeature.Network,
                    Prerequisite.Authentication.Granted(Scope.Payment),
                    Prerequisite.Permission.Location,
                    Prerequisite.SystemFeature.Location,
                )
                is ManualCardEntryAction.Activation -> mutableListOf(
                    Prerequisite.SystemFeature.Network,
                    Prerequisite.Authentication.Granted(Scope.Payment)
                )
                is ManualCardEntryAction.Transaction -> listOf(
                    Prerequisite.SystemFeature.Network,
                    Prerequisite.Authentication.Granted(Scope.Payment)
                )
                is ManualCardEntryAction.Refund -> listOf(
                    Prerequisite.SystemFeature.Network,
                    Prerequisite.Authentication.Elevated(Scope.Refund),
                    Prerequisite.Permission.Location,
                    Prerequisite.SystemFeature.Location,
                )
                else -> throw IllegalArgumentException("$ID feature can't handle action: $action")
            }
        }

        /**
         * Transaction has requirements but no branch here, so asking for its screen throws
         * `AssertionError`; it is served only through `headless`.
         */
        override fun screen(action: Action): Fragment {
            return when (action) {
                is ManualCardEntryAction.Payment -> ManualCardEntryPaymentsContainer()
                is ManualCardEntryAction.Refund -> ManualCardEntryRefundContainer()
                is ManualCardEntryAction.Activation -> ManualCardEntryActivationContainer()
                else -> throw AssertionError("Action is not KeyInAction: $action")
            }
        }

        /**
         * Only Transaction is answered here. Its reference id goes to the retrieve repository, and
         * a `Completed` payment is wrapped with that same id into a payload, while `Failed` passes
         * the reason through. All other actions use the inherited `headless`.
         */
        override suspend fun headless(action: Action): TorlatroResult {
            return when (action) {
                is ManualCardEntryAction.Transaction -> {
                    val referenceId = action.referenceId
                    when (
                        val result = delegate.retrieveRepository.retrievePayment(
                            referenceId
                        )
                    ) {
                        is ManualCardEntryRetrieveRepository.KeyInRetrievePaymentResult.Completed -> {
                            ManualCardEntryRetrieveResult.Completed(
                                ManualCardEntryPaymentPayload.create(result.payment, referenceId)
                            )
                        }

                        is ManualCardEntryRetrieveRepository.KeyInRetrievePaymentResult.Failed -> {
                            ManualCardEntryRetrieveResult.Failed(result.reason)
                        }

                        // A null result from the repository, like any non-Transaction action,
                        // falls back to the inherited behavior.
                        null -> super.headless(action)
                    }
                }
                else -> super.headless(action)
            }
        }

        /**
         * No prerequisites are checked in dev mode for the three UI actions. Transaction and
         * unknown actions throw, so dev mode offers no Transaction path here.
         */
        override fun devModeRequirements(action: Action): List<Prerequisite> {
            return when (action) {
                is ManualCardEntryAction.Payment -> {
                    emptyList()
                }

                is ManualCardEntryAction.Activation -> {
                    emptyList()
                }

                is ManualCardEntryAction.Refund -> {
                    emptyList()
                }
                else -> throw IllegalArgumentException("$ID feature can't handle action: $action")
            }
        }

        /**
         * Same action mapping as `screen`, but returns the dev-mode containers; Transaction again
         * throws `AssertionError`.
         */
        override fun devModeScreen(action: Action): Fragment {
            return when (action) {
                is ManualCardEntryAction.Payment -> DevModeManualCardEntryPaymentContainer()
                is ManualCardEntryAction.Activation -> DevModeManualCardEntryActivationContainer()
                is ManualCardEntryAction.Refund -> DevModeManualCardEntryRefundContainer()
                else -> throw AssertionError("Action is not KeyInAction: $action")
            }
        }

        /**
         * Setup of the feature
         */
        override fun setup(register: Register) {
            // A register that is not a `ModuleStore` cannot provide modules, so setup fails with
            // `IllegalStateException`.
            val storeRegister =
                register as? ModuleStore
                    ?: error(
                        "Register is not implemented correctly."
                    )
            storeRegister.fetch(NetworkModule::class.java).let {
                // `check` throws `IllegalStateException` if `fetch` returns anything that is not a
                // `NetworkModule`, a null result included. This happens before the lateinit field
                // is assigned.
                check(it is NetworkModule) { "No module found for: ${NetworkModule::class.java}" }
                network = it
            }
            storeRegister.fetch(UserModule::class.java).let {
                // Same guard as for the network module; `userModule` stays unset if this check
                // fails.
                check(it is UserModule) { "No module found for: ${UserModule::class.java}" }
                userModule = it
            }
        }

        /**
         * @hide
         */
        override fun internalInit(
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
        ) {
            // Initialize dependencies like network, repository, service...
            initFeature(
                serviceProvider,
                locationInfo,
                context,
                analytics,
                appInfo
            )
        }

        /**
         * Idempotent: once `delegate` is set, later calls return at once. The builder is therefore
         * not given a second interceptor, and the repositories and correlation id are not
         * replaced.
         */
        private fun initFeature(
            serviceProvider: ServiceProvider,
            locationInfo: LocationInfoController,
            context: Context,
            analytics: Analytics,
            appInfo: AppInfo,
        ) {
            if (::delegate.isInitialized) {
                return
            }
            // The interceptor and cookie jar must be set on the builder before the service is
            // created from it. The cookie jar keeps cookies in memory, so they do not outlive the
            // process.
            val builder = network.builder
            with(builder) {
                addInterceptor(UserServiceInterceptor(serviceProvider))
                cookieJar(InMemoryCookieJar())
            }
            // One service instance backs every repository below, so they share its interceptor,
            // cookie jar and location info.
            val service = ManualCardEntryService.create(builder, locationInfo)
            val activationStorage =
                ManualCardEntryActivationStorage.create(context, "zalsavel-paypal-key-in-sdk")
            // Generated once per initialization and passed to all four reporters, so their
            // analytics events carry the same correlation id.
            val correlationId = UUIDFactory.createUUID1().toString()
            // The constructor takes its arguments by position: user module, then the payment,
            // activation, refund and retrieve repositories, then the activation, payments, refund
            // and what's-new reporters.
            delegate = KeyInFeatureDelegate(
                userModule,
                ManualCardEntryPaymentRepository(service),
                ManualCardEntryActivationRepository.create(
                    activationStorage,
                    userModule,
                    service,
                ),
                ManualCardEntryRefundRepository(service),
                ManualCardEntryRetrieveRepository(service),
                ManualCardEntryActivationReporter.create(
                    correlationId,
                    appInfo,
                    analytics,
                ),
                ManualCardEntryPaymentsReporter.create(
                    correlationId,
                    appInfo,
                    analytics,
                ),
                ManualCardEntryRefundReporter.create(
                    correlationId,
                    appInfo,
                    analytics,
                ),
                ManualCardEntryWhatsNewReporter.create(
                    correlationId,
                    appInfo,
                    analytics,
                ),
            )
        }
    }
}
