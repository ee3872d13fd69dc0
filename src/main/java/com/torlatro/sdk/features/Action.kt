/*
 * Marker for what a feature is asked to do. It is Serializable so TorlatroActivity can read it
 * from its intent extra.
 */
package com.torlatro.sdk.features

import java.io.Serializable

interface Action : Serializable
