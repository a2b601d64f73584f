/*
 * Reads app and device facts through the application context held by ContextHelper, so
 * ContextHelper.init must run first; the ids are fixed numbers that the server reads.
 */
package app.core.data.local

import android.content.res.Configuration
import app.core.utils.ContextHelper

/**
 * What the server is told of this app and device.
 */
object Platform {
    private const val ANDROID = 2
    private const val PHONE = 1
    private const val TABLET = 2

    fun platformId(): Int = ANDROID

    @Suppress("DEPRECATION")
    fun appVersionCode(): Int {
        val context = ContextHelper.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    fun deviceType(): Int {
        // Keeps only the screen-size bits; large and larger screens count as a tablet, small and
        // normal ones as a phone.
        val size = ContextHelper.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) TABLET else PHONE
    }
}
