/*
 * Supplies devModeDelegate as the feature that the inherited refund screen works with.
 */
package com.torlatro.sdk.feature.manualcardentry.ui.devMode.refund

import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryRefundContainer
import com.torlatro.sdk.feature.manualcardentry.ui.devMode.devModeDelegate

internal class DevModeManualCardEntryRefundContainer : ManualCardEntryRefundContainer() {
    override val feature get() = devModeDelegate
}
