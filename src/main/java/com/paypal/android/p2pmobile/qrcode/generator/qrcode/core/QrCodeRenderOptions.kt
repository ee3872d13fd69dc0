/*
 * Settings for rendering one QR code: text, size, colours, error correction level and the drawer
 * for each part. The part configs default to colorCode, so setting colorCode alone recolours
 * finders and body unless those configs are passed.
 */
package com.paypal.android.p2pmobile.qrcode.generator.qrcode.core

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt

enum class QrcErrorCorrectionLevel { L, M, Q, H }

data class QrCodeRenderOptions(
    val value: String,
    val width: Int,
    val height: Int,
    @ColorInt val colorBackground: Int = Color.WHITE,
    @ColorInt val colorCode: Int = Color.BLACK,
    val errorCorrectionLevel: QrcErrorCorrectionLevel = QrcErrorCorrectionLevel.M,
    val logoConfig: LogoConfig? = null,
    val finderFrameConfig: FinderConfig = FinderConfig(FinderFrameGenerator, colorCode),
    val finderBodyConfig: FinderConfig = FinderConfig(FinderBodyGenerator, colorCode),
    val bodyPatternConfig: BodyPatternConfig = BodyPatternConfig(color = colorCode),
)

class FinderConfig(val generator: FinderGenerator, @ColorInt val color: Int)

/** The data modules, each drawn at [scaleFactor] of its cell about its centre. */
class BodyPatternConfig(
    val generator: BodyPatternGenerator = SquareBodyPatternGenerator,
    @ColorInt val color: Int,
    val scaleFactor: Float = 1f,
)

/**
 * CenteredLogoGenerator needs this set; without it, that drawer's checkNotNull fails.
 */
class LogoConfig(val logo: Bitmap, val generator: LogoGenerator = CenteredLogoGenerator)
