/*
 * Draws a QR code's parts onto a canvas from a ZXing matrix: finder frames, finder bodies, the
 * other dark modules and a centred logo. Each part is a functional interface, so a config can swap
 * one drawer alone. The module drawers share module for cell geometry and drawModules for the
 * scan, and the logo drawer returns the rect it covered.
 */
package com.paypal.android.p2pmobile.qrcode.generator.qrcode.core

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.isFinderBit
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.isFinderBody
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.percentDataRemoveAllowed
import kotlin.math.min
import kotlin.math.sqrt

fun interface FinderGenerator {
    fun draw(matrix: ByteMatrix, padding: Float, cellSize: Float, colorBackground: Int, color: Int, canvas: Canvas)
}

fun interface BodyPatternGenerator {
    fun draw(
        matrix: ByteMatrix, padding: Float, cellSize: Float, color: Int, scaleFactor: Float,
        colorBackground: Int, logoBounds: RectF, canvas: Canvas,
    )
}

fun interface LogoGenerator {
    fun draw(options: QrCodeRenderOptions, padding: Float, matrixWidth: Int, cellSize: Float, canvas: Canvas): RectF
}

/**
 * Cell (x, y) is a square of side padding, offset cellSize from the top-left: with padding 10 and
 * cellSize 20, cell (2, 3) spans 40..50 across and 50..60 down.
 */
private fun module(x: Int, y: Int, padding: Float, cellSize: Float) =
    RectF(cellSize + x * padding, cellSize + y * padding, cellSize + (x + 1) * padding, cellSize + (y + 1) * padding)

private fun fill(color: Int) = Paint().apply {
    this.color = color
    style = Paint.Style.FILL
    isAntiAlias = false
}

private fun drawModules(matrix: ByteMatrix, color: Int, canvas: Canvas, draws: (x: Int, y: Int) -> RectF?) {
    val paint = fill(color)
    for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
        // Only cells holding 1 are drawn; ZXing's 0 and unset -1 are skipped, as are cells the
        // callback maps to null.
        if (matrix.get(x, y).toInt() == 1) draws(x, y)?.let { canvas.drawRect(it, paint) }
    }
}

val FinderFrameGenerator = FinderGenerator { matrix, padding, cellSize, _, color, canvas ->
    drawModules(matrix, color, canvas) { x, y ->
        module(x, y, padding, cellSize).takeIf { isFinderBit(x, y, matrix.width) && !isFinderBody(x, y, matrix.width) }
    }
}

val FinderBodyGenerator = FinderGenerator { matrix, padding, cellSize, _, color, canvas ->
    drawModules(matrix, color, canvas) { x, y ->
        module(x, y, padding, cellSize).takeIf { isFinderBody(x, y, matrix.width) }
    }
}

/** The other dark modules, scaled about their centres, none under the logo. */
val SquareBodyPatternGenerator = BodyPatternGenerator { matrix, padding, cellSize, color, scaleFactor, _, logoBounds, canvas ->
    val inset = padding * (1 - scaleFactor) / 2
    // Cells are tested against the logo before the inset, so any cell overlapping it is dropped.
    // Padding 10 with scaleFactor 0.8 gives an inset of 1, leaving an 8 by 8 square at the cell's
    // centre.
    drawModules(matrix, color, canvas) { x, y ->
        module(x, y, padding, cellSize)
            .takeIf { !isFinderBit(x, y, matrix.width) && !RectF.intersects(it, logoBounds) }
            ?.apply { inset(inset, inset) }
    }
}

/** The logo centred, covering no more than the level allows. */
val CenteredLogoGenerator = LogoGenerator { options, padding, matrixWidth, cellSize, canvas ->
    val logo = checkNotNull(options.logoConfig).logo
    val side = matrixWidth * padding
    val allowedArea = side * side * options.errorCorrectionLevel.percentDataRemoveAllowed() / 100
    // Never enlarges the logo and keeps its aspect. With side 250 and a level allowing 16,
    // allowedArea is 10000, so a 200 by 100 logo scales by sqrt(0.5), to about 141 by 71.
    val scale = min(1f, sqrt(allowedArea / (logo.width * logo.height)))
    val centre = cellSize + side / 2
    val halfWidth = logo.width * scale / 2
    val halfHeight = logo.height * scale / 2
    RectF(centre - halfWidth, centre - halfHeight, centre + halfWidth, centre + halfHeight)
        .also { canvas.drawBitmap(logo, null, it, null) }
}
