/*
 * Reads the Action from its intent and takes ManualCardEntryFeature's dev-mode or normal
 * prerequisites and screen, depending on Torlatro.devMode. The action fails with the first unmet
 * prerequisite. finishWith delivers a result to Torlatro and then finishes the activity.
 */
package com.torlatro.sdk.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torlatro.sdk.Torlatro
import com.torlatro.sdk.core.os.LocationInfoController
import com.torlatro.sdk.core.permission.Prerequisite
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryFeature
import com.torlatro.sdk.features.Action

/** The SDK's host: checks an action's prerequisites, then shows its screen until it has a result. */
class TorlatroActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when the extra is missing or is not an Action, so the activity must be
        // started with ACTION set.
        val action = intent.getSerializableExtra(ACTION) as Action
        val feature = ManualCardEntryFeature
        val devMode = Torlatro.devMode
        val requirements = if (devMode) feature.devModeRequirements(action) else feature.requirements(action)
        // Prerequisites are checked in the order the feature lists them, and only the first unmet
        // one is reported.
        val unmet = requirements.firstOrNull { !isMet(it) }
        // This runs on every creation, including recreation after a configuration change, so a
        // prerequisite lost in between ends the action.
        if (unmet != null) {
            finishWith(TorlatroResult.Failed("Prerequisite not met: ${unmet.javaClass.enclosingClass?.simpleName}.$unmet"))
        } else if (savedInstanceState == null) {
            val screen = if (devMode) feature.devModeScreen(action) else feature.screen(action)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commit()
        }
    }

    internal fun finishWith(result: TorlatroResult) {
        Torlatro.deliver(result)
        finish()
    }

    private fun isMet(prerequisite: Prerequisite) = when (prerequisite) {
        // activeNetworkInfo is null with no network, and the comparison with true counts that as
        // unmet.
        Prerequisite.SystemFeature.Network ->
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
        Prerequisite.SystemFeature.Location -> LocationInfoController(this).isEnabled
        Prerequisite.Permission.Location ->
            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        is Prerequisite.Authentication.Granted -> Torlatro.authStateProvider.isGranted(prerequisite.scope)
        is Prerequisite.Authentication.Elevated -> Torlatro.authStateProvider.isElevated(prerequisite.scope)
    }

    companion object {
        const val ACTION = "com.torlatro.sdk.ACTION"
    }
}
