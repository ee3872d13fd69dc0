package com.paypal.android.p2pmobile.qrcode.generator.qrcode

import android.graphics.Bitmap

import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.core.QrcErrorCorrectionLevel

/**
 * Checks whether the contents of this bitmap can be decoded into the provided text data.
 */
internal fun Bitmap.isValidQRCode(content: String): Boolean {
    // Any failure while reading pixels or decoding, including no code being found, counts as not
    // valid rather than being thrown.
    return try {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val result = MultiFormatReader().decode(bitmap)
        result.text == content
    } catch (e: Exception) {
        false
    }
}

/**
 * Percentages per level that grow with the correction level; H allows the most at 21.
 */
internal fun QrcErrorCorrectionLevel.percentDataRemoveAllowed() = when (this) {
    QrcErrorCorrectionLevel.L -> 5
    QrcErrorCorrectionLevel.M -> 12
    QrcErrorCorrectionLevel.Q -> 17
    QrcErrorCorrectionLevel.H -> 21
}

internal fun QrcErrorCorrectionLevel.toZxingErrorCorrectionLevel() = when (this) {
    QrcErrorCorrectionLevel.L -> ErrorCorrectionLevel.L
    QrcErrorCorrectionLevel.M -> ErrorCorrectionLevel.M
    QrcErrorCorrectionLevel.Q -> ErrorCorrectionLevel.Q
    QrcErrorCorrectionLevel.H -> ErrorCorrectionLevel.H
}

/**
 * Finder frame is 7x7 square and finder body is 3x3 square.
 * So, there are 3 finder patterns, in three of the corners.
 * Top left finder is as follows -
 * F  F  F  F  F  F  F
 * F  _  _  _  _  _  F
 * F  _  B  B  B  _  F
 * F  _  B  B  B  _  F
 * F  _  B  B  B  _  F
 * F  _  _  _  _  _  F
 * F  F  F  F  F  F  F
 *
 * F - Frame, B - Body, _ - Background
 */
internal fun isFinderBit(x: Int, y: Int, size: Int): Boolean {
    // With size 21, x in 0..6 and y in 0..6 or 14..20, or x in 14..20 and y in 0..6, are finder
    // modules.
    return ((x < 7 && (y < 7 || y > size - 7 - 1)) ||
            (x > size - 7 - 1 && y < 7))
}

internal fun isFinderBody(x: Int, y: Int, size: Int): Boolean {
    return when {
        x in 2..4 && y in 2..4 -> true // Top left
        x in 2..4 && y in (size - 5)..(size - 3) -> true // Bottom Left
        x in (size - 5)..(size - 3) && y in 2..4 -> true // Top Right
        else -> false
    }
}
