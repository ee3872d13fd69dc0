/*
 * Holds the backend base URL, taken from MainActivity's backend extra.
 */
package com.torlatro.sdk.core.auth

data class ServiceProvider(val baseUrl: String)
