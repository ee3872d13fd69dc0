/*
 * The host app's name and version, as handed to Torlatro.start.
 */
package com.torlatro.sdk.meta

data class AppInfo(val name: String, val version: String)
