/*
 * Access scopes the app's sign-in state is asked about.
 */
package com.torlatro.sdk.commons.network

enum class Scope { Payment, Refund }
