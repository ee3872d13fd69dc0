/*
 * The activation screen and its view model. The view model shows the feature's announcement and
 * reports it as shown once per view model instance. The button runs activation on the IO
 * dispatcher and ends the screen with Completed("active") or Failed.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal open class ManualCardEntryActivationContainer : ManualCardEntryScreen("Activate") {
    /**
     * Scoped to the host activity, so the factory runs only when the activity has no such view
     * model yet.
     */
    override val viewModel: ManualCardEntryActivationViewModel by activityViewModels {
        viewModelFactory { ManualCardEntryActivationViewModel(Dispatchers.IO, feature) }
    }

    override fun onButton(view: View) {
        viewModel.activate()
    }
}

internal class ManualCardEntryActivationViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val feature: KeyInFeatureDelegate,
) : ManualCardEntryScreenViewModel() {
    init {
        info.value = "New: take a card payment with no reader, by keying in the card's number, expiry date and CVC."
        feature.whatsNewReporter.report("shown")
    }

    fun activate() = viewModelScope.launch(dispatcher) {
        feature.activationReporter.report("started")
        end(feature.activationReporter, feature.activationRepository.activate().map { "active" })
    }
}
