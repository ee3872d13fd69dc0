/*
 * Sink for named events with their properties; reporters build both.
 */
package com.torlatro.sdk.analytics

interface Analytics {
    fun track(event: String, properties: Map<String, Any?>)
}
