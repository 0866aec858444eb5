/*
 * Two PackageManager lookups for an intent: every activity that can handle it, and the one the
 * system would pick. Each branches on API level, using the ResolveInfoFlags overload from Tiramisu
 * on and the deprecated int overload before it, with the same flag value in both.
 */
package ru.telvolin.components.utils.extentions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * Узнаём все activity, способные обработать intent.
 */
fun Intent.resolveAllActivities(context: Context): List<ResolveInfo> {
    val packageManager = context.packageManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Flag 0 adds no match filter.
        packageManager.queryIntentActivities(
            this, PackageManager.ResolveInfoFlags.of(0L)
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentActivities(this, 0)
    }
}

/**
 * Узнаём какое приложение откроется при обработке intent'а.
 */
fun Intent.resolveDefaultApp(context: Context): ResolveInfo? {
    val packageManager = context.packageManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; the result is
        // null when none resolves.
        packageManager.resolveActivity(
            this,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.resolveActivity(this, PackageManager.MATCH_DEFAULT_ONLY)
    }
}
