/*
 * Scales a bitmap so its longer side fits MAX_SIDE, writes it as JPEG to the file and returns the
 * scaled bitmap; toBytes encodes without scaling.
 */
package com.norneno.presentation.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Shrinks a photo before upload: at most MAX_SIDE pixels a side, JPEG at QUALITY.
 */
object ImageCompressor {
    private const val MAX_SIDE = 1280
    private const val QUALITY = 80

    fun compress(bitmap: Bitmap, file: File): Bitmap {
        val side = maxOf(bitmap.width, bitmap.height)
        // Both sides scale by one ratio, so 2560x1920 becomes 1280x960, and integer division
        // rounds down.
        val scaled = if (side <= MAX_SIDE) bitmap else Bitmap.createScaledBitmap(
            bitmap, bitmap.width * MAX_SIDE / side, bitmap.height * MAX_SIDE / side, true
        )
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return scaled
    }

    fun toBytes(bitmap: Bitmap): ByteArray = ByteArrayOutputStream().also {
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it)
    }.toByteArray()
}
