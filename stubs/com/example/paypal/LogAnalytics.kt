package com.example.paypal

import android.util.Log
import com.torlatro.sdk.analytics.Analytics

/** Stand-in for analytics delivery, not rebuilt here: events go to the log and [events] only. */
class LogAnalytics : Analytics {
    val events = mutableListOf<String>()

    override fun track(event: String, properties: Map<String, Any?>) {
        Log.i("Analytics", "$event $properties")
        synchronized(events) { events += event }
    }
}
