/*
 * Contract for turning options of type T into a nullable bitmap.
 */
package com.paypal.android.p2pmobile.qrcode.generator

import android.graphics.Bitmap

interface CodeBitmapGenerator<T> {
    fun generateCode(options: T): Bitmap?
}
