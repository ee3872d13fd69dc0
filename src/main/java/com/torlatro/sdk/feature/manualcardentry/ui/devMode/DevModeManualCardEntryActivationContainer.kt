/*
 * Supplies devModeDelegate as the feature that the inherited activation screen works with.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.devMode

import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryActivationContainer

internal class DevModeManualCardEntryActivationContainer : ManualCardEntryActivationContainer() {
    override val feature get() = devModeDelegate
}
