/*
 * Modules keyed by exact runtime class; fetching by a supertype returns null.
 */
package com.torlatro.sdk.core

interface Register

class ModuleStore : Register {
    private val modules = mutableMapOf<Class<*>, Any>()

    fun register(module: Any) {
        modules[module.javaClass] = module
    }

    fun fetch(type: Class<*>): Any? = modules[type]
}
