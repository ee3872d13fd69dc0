/*
 * Checks the bitmaps from QrCodeGenerator. They must decode back to their values, and finder
 * frames and bodies must take their configured colours at module centres computed from the
 * encoder's matrix. A logo must be drawn at the centre. Invalid colour or scale options must
 * throw, and content too long to encode must yield null.
 */
package com.paypal.android.p2pmobile.qrcode.generator.qrcode.core

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import com.paypal.android.p2pmobile.qrcode.generator.qrcode.isValidQRCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeGeneratorTest {
    private val generator = QrCodeGenerator()

    @Test
    fun `codes decode back to their values, each part in its colour`() {
        for (value in listOf("https://example.com/pay?id=42", "PAY 12.50 EUR")) {
            val options = QrCodeRenderOptions(
                value, 300, 300,
                finderFrameConfig = FinderConfig(FinderFrameGenerator, Color.RED),
                finderBodyConfig = FinderConfig(FinderBodyGenerator, Color.BLUE),
            )
            val code = generator.generateCode(options)!!
            assertEquals(listOf(300, 300), listOf(code.width, code.height))
            assertTrue(code.isValidQRCode(value))
            // the centre of module x, y, as generateCode lays the matrix out
            val size = Encoder.encode(value, ErrorCorrectionLevel.M).matrix.width
            // The margin is two module widths of the full 300 pixels. For a 25-module code that is
            // 300 / 25 * 2 = 24 pixels, leaving 252 for the matrix.
            val cellSize = 300f / size * 2
            // Margin plus (x + 0.5) module widths of the inner area. With 25 modules and a
            // 24-pixel margin, x = 0 gives 24 + 0.5 * 252 / 25 = 29.04, truncated to 29.
            fun pixel(x: Int, y: Int) = (cellSize + (x + 0.5f) * (300 - cellSize * 2) / size).toInt()
                .let { code.getPixel(it, (cellSize + (y + 0.5f) * (300 - cellSize * 2) / size).toInt()) }
            // (0, 0) and (size - 1, 0) lie on the outer rings of the top-left and top-right finder
            // patterns. (3, 3), (3, size - 3) and (size - 3, 4) lie inside the 3 by 3 centres of
            // the top-left, bottom-left and top-right finders.
            assertEquals(listOf(Color.RED, Color.BLUE, Color.RED, Color.BLUE, Color.BLUE),
                listOf(pixel(0, 0), pixel(3, 3), pixel(size - 1, 0), pixel(3, size - 3), pixel(size - 3, 4)))
        }
        val logo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // Scale factor 0.8 is accepted here, while 0.5 is rejected below. The logo is solid green,
        // so the centre pixel of the 400 by 400 code must come from it.
        val withLogo = generator.generateCode(
            QrCodeRenderOptions("with a logo", 400, 400, logoConfig = LogoConfig(logo), bodyPatternConfig = BodyPatternConfig(color = Color.BLACK, scaleFactor = 0.8f)),
        )!!
        assertTrue(withLogo.isValidQRCode("with a logo"))
        assertEquals(Color.GREEN, withLogo.getPixel(200, 200))
    }

    @Test
    fun `bad options throw and content too long gives null`() {
        assertThrows(IllegalStateException::class.java) {
            // A background and code of the same colour are rejected.
            generator.generateCode(QrCodeRenderOptions("x", 100, 100, colorBackground = Color.BLACK, colorCode = Color.BLACK))
        }
        assertThrows(IllegalStateException::class.java) {
            generator.generateCode(QrCodeRenderOptions("x", 100, 100, bodyPatternConfig = BodyPatternConfig(color = Color.BLACK, scaleFactor = 0.5f)))
        }
        // 8000 characters exceed what the largest QR code holds, and the test expects null here
        // rather than an exception.
        assertNull(generator.generateCode(QrCodeRenderOptions("x".repeat(8000), 300, 300)))
    }
}
