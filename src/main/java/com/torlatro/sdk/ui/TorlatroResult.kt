package com.torlatro.sdk.ui

/** What an action ends with, handed back to the app that asked. */
interface TorlatroResult {
    open class Completed(val payload: Any) : TorlatroResult

    open class Failed(val reason: String) : TorlatroResult
}
