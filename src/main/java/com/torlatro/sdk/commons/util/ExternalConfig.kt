/*
 * Has no members; the SDK's start passes a fresh one to internalInit.
 */
package com.torlatro.sdk.commons.util

class ExternalConfig
