/*
 * Encodes a string into a QR module matrix with ZXing and paints it onto a new ARGB bitmap through
 * the generators held in the options. Painting runs in a fixed order: background, optional logo,
 * finder frames, finder bodies, then the body pattern, which receives the logo's bounds. The
 * finished bitmap is decoded back, and if its text differs at a level below H, the whole drawing
 * is redone at level H.
 */
package com.paypal.android.p2pmobile.qrcode.generator.qrcode.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder
import com.paypal.android.p2pmobile.qrcode.generator.CodeBitmapGenerator
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.isValidQRCode
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.toZxingErrorCorrectionLevel

class QrCodeGenerator : CodeBitmapGenerator<QrCodeRenderOptions> {
    companion object {
        private const val LOG_TAG = "QrCodeGenerator"
        private val PATTERN_SCALE_RANGE = 0.7f..1f
    }

    /**
     * Returns null only on WriterException, for example when the content does not fit a QR code at
     * that level; a margin of 0 leaves no quiet zone in the matrix.
     */
    private fun getByteMatrix(content: String, errorCorrectionLevel: ErrorCorrectionLevel): ByteMatrix? {
        return try {
            val hintMap = hashMapOf<EncodeHintType, Any>(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to errorCorrectionLevel,
                EncodeHintType.MARGIN to 0
            )
            val qrCode = Encoder.encode(content, errorCorrectionLevel, hintMap)
            qrCode.matrix
        } catch (e: WriterException) {
            Log.e(LOG_TAG, "$content could not be encode to QR code")
            null
        }
    }

    private fun validate(options: QrCodeRenderOptions) {
        // Failing either check throws IllegalStateException before any drawing, including on each
        // recursive retry.
        check(options.colorBackground != options.colorCode) {
            "colorBackground and colorCode cannot be same"
        }
        check(options.bodyPatternConfig.scaleFactor in PATTERN_SCALE_RANGE) {
            "Pattern scale should in range of $PATTERN_SCALE_RANGE"
        }

    }

    override fun generateCode(options: QrCodeRenderOptions): Bitmap? {
        validate(options)

        val byteMatrix = getByteMatrix(options.value, options.errorCorrectionLevel.toZxingErrorCorrectionLevel()) ?: return null
        // Worked example: width 300 and a 25-module matrix give cellSize 300 / 25 * 2 = 24 and
        // padding (300 - 48) / 25 = 10.08.
        val cellSize = options.width.toFloat() / byteMatrix.width * 2f
        val padding = (options.width - cellSize * 2f) / byteMatrix.width
        val paint = Paint().apply {
            color = options.colorBackground
            style = Paint.Style.FILL
        }
        val result =
            Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result).apply {
            drawColor(options.colorBackground)
            drawRect(
                0f,
                0f,
                options.width.toFloat(),
                options.height.toFloat(),
                paint
            )
        }

        // The logo is drawn before the patterns, and its bounds go to the body pattern generator;
        // with no logo config an empty RectF is passed.
        val logoBounds = options.logoConfig?.generator?.draw(
            options,
            padding,
            byteMatrix.width,
            cellSize,
            canvas
        ) ?: RectF()

        // Draw Finder frame and body
        options.finderFrameConfig.generator.draw(
            byteMatrix,
            padding,
            cellSize,
            options.colorBackground,
            options.finderFrameConfig.color,
            canvas
        )

        options.finderBodyConfig.generator.draw(
            byteMatrix,
            padding,
            cellSize,
            options.colorBackground,
            options.finderBodyConfig.color,
            canvas
        )

        // Draw Body pattern after finder frame and body.
        options.bodyPatternConfig.generator.draw(
            byteMatrix,
            padding,
            cellSize,
            options.bodyPatternConfig.color,
            options.bodyPatternConfig.scaleFactor,
            options.colorBackground,
            logoBounds,
            canvas
        )

        // Recursion ends after at most one retry because level H skips the decode check, so an H
        // bitmap is returned even if it cannot be decoded.
        return if (options.errorCorrectionLevel != QrcErrorCorrectionLevel.H && !result.isValidQRCode(options.value)) {
            generateCode(
                options.copy(
                    errorCorrectionLevel = QrcErrorCorrectionLevel.H
                )
            )
        } else {
            result
        }
    }
}
