/*
 * Sends key-in screen events to the app's analytics. Each reporter subclass fixes a screen prefix,
 * and its companion provides a create that builds it from a correlation id, app info and
 * analytics.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.analytics

import com.torlatro.sdk.analytics.Analytics
import com.torlatro.sdk.meta.AppInfo

/** Reports a key-in screen's events, with the feature's correlation id and the app's info. */
abstract class ManualCardEntryReporter(
    private val screen: String,
    private val correlationId: String,
    private val appInfo: AppInfo,
    private val analytics: Analytics,
) {
    /**
     * For the refund reporter, report("started", "referenceId" to "r1") tracks
     * key_in_refund.started with correlationId, app, appVersion and referenceId. Details come
     * last, so a detail reusing a base key replaces that key's value.
     */
    fun report(event: String, vararg details: Pair<String, Any?>) = analytics.track(
        "$screen.$event",
        mapOf("correlationId" to correlationId, "app" to appInfo.name, "appVersion" to appInfo.version, *details),
    )
}

/**
 * make is a constructor reference, so create just forwards its three arguments.
 */
abstract class ManualCardEntryReporterFactory<R>(private val make: (String, AppInfo, Analytics) -> R) {
    fun create(correlationId: String, appInfo: AppInfo, analytics: Analytics) = make(correlationId, appInfo, analytics)
}

class ManualCardEntryPaymentsReporter(correlationId: String, appInfo: AppInfo, analytics: Analytics) :
    ManualCardEntryReporter("key_in_payment", correlationId, appInfo, analytics) {
    companion object : ManualCardEntryReporterFactory<ManualCardEntryPaymentsReporter>(::ManualCardEntryPaymentsReporter)
}

class ManualCardEntryRefundReporter(correlationId: String, appInfo: AppInfo, analytics: Analytics) :
    ManualCardEntryReporter("key_in_refund", correlationId, appInfo, analytics) {
    companion object : ManualCardEntryReporterFactory<ManualCardEntryRefundReporter>(::ManualCardEntryRefundReporter)
}

class ManualCardEntryActivationReporter(correlationId: String, appInfo: AppInfo, analytics: Analytics) :
    ManualCardEntryReporter("key_in_activation", correlationId, appInfo, analytics) {
    companion object : ManualCardEntryReporterFactory<ManualCardEntryActivationReporter>(::ManualCardEntryActivationReporter)
}

class ManualCardEntryWhatsNewReporter(correlationId: String, appInfo: AppInfo, analytics: Analytics) :
    ManualCardEntryReporter("key_in_whats_new", correlationId, appInfo, analytics) {
    companion object : ManualCardEntryReporterFactory<ManualCardEntryWhatsNewReporter>(::ManualCardEntryWhatsNewReporter)
}
