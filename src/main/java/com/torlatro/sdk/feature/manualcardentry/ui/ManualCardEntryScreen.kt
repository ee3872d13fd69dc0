/*
 * Base for the key-in screens and their view models. A view model exposes three LiveData values
 * that the screen observes: info and message fill text views, and result finishes the host
 * activity. end is how a view model reports its outcome, logging completed or failed before
 * posting the result.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlatro.sdk.R
import com.torlatro.sdk.feature.manualcardentry.ui.analytics.ManualCardEntryReporter
import com.torlatro.sdk.features.Action
import com.torlatro.sdk.ui.TorlatroActivity
import com.torlatro.sdk.ui.TorlatroResult

internal abstract class ManualCardEntryScreenViewModel : ViewModel() {
    val info = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val result = MutableLiveData<TorlatroResult>()

    /**
     * 1234 with EUR gives "12.34 EUR".
     */
    protected fun formatAmount(amount: Long, currency: Any?) = "%d.%02d %s".format(amount / 100, amount % 100, currency)

    protected fun end(reporter: ManualCardEntryReporter, outcome: Result<Any>) {
        // Uses postValue, so end may be called from a background dispatcher while observers still
        // get the value on the main thread.
        outcome.onSuccess {
            reporter.report("completed")
            result.postValue(TorlatroResult.Completed(it))
        }.onFailure {
            reporter.report("failed", "reason" to it.message)
            // A failure with no message is still posted as Failed.
            result.postValue(TorlatroResult.Failed(it.message.orEmpty()))
        }
    }
}

/** A key-in screen in the SDK's host: an info line, the button labelled [buttonLabel], a message. */
internal abstract class ManualCardEntryScreen(private val buttonLabel: String) : Fragment(R.layout.key_in_screen) {
    abstract val viewModel: ManualCardEntryScreenViewModel

    /** What the screen's view model works through; dev mode's answers in-process. */
    open val feature: KeyInFeatureDelegate get() = delegate

    val hostAction: Action
        get() = requireActivity().intent.getSerializableExtra(TorlatroActivity.ACTION) as Action

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val info = view.requireViewById<TextView>(R.id.key_in_info)
        val message = view.requireViewById<TextView>(R.id.key_in_message)
        view.requireViewById<Button>(R.id.key_in_button).apply {
            text = buttonLabel
            setOnClickListener { onButton(view) }
        }
        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed.
        viewModel.info.observe(viewLifecycleOwner) { info.text = it }
        viewModel.message.observe(viewLifecycleOwner) { message.text = it }
        // The host must be the SDK's activity, or this cast throws.
        viewModel.result.observe(viewLifecycleOwner) { (requireActivity() as TorlatroActivity).finishWith(it) }
    }

    abstract fun onButton(view: View)
}

/**
 * The factory ignores modelClass and casts whatever make returns, so make must build the class
 * being requested.
 */
internal fun viewModelFactory(make: () -> ViewModel) = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = make() as T
}
