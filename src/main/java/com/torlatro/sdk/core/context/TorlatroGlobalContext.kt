/*
 * Object holding only an empty nested Initializer class.
 */
package com.torlatro.sdk.core.context

object TorlatroGlobalContext {
    class Initializer
}
