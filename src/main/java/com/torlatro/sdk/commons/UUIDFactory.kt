package com.torlatro.sdk.commons

import java.security.SecureRandom
import java.util.UUID

object UUIDFactory {
    /** 100 ns intervals from 1582-10-15 to 1970-01-01. */
    private const val GREGORIAN_OFFSET = 0x01B21DD213814000L
    private val random = SecureRandom()

    /** A time-based (version 1) UUID with a random multicast node. */
    fun createUUID1(): UUID {
        val time = System.currentTimeMillis() * 10_000 + GREGORIAN_OFFSET
        val high = (time shl 32) or ((time ushr 16) and 0xFFFF0000L) or 0x1000L or ((time ushr 48) and 0x0FFF)
        val low = (random.nextLong() and 0x3FFF_FFFF_FFFFFFFFL or Long.MIN_VALUE) or 0x0000_0100_0000_0000L
        return UUID(high, low)
    }
}
