package ru.telvolin.push.utils.extensions

import android.app.Application
import android.content.Context
import ru.telvolin.push.utils.NetworkHelper

/**
 * Null when the application context is not an [Application].
 */
internal val Context.application: Application?
    get() = applicationContext as? Application

/**
 * Class name of the activity that launches this app, or null when it has none.
 */
internal val Context.launcherActivityClassName: String?
    get() = packageManager.getLaunchIntentForPackage(packageName)?.component?.className

/**
 * True while the device has a validated connection to the internet.
 */
internal fun Context.checkForInternet(): Boolean = NetworkHelper.isDeviceOnline(this)

internal fun Context.checkNoInternet(): Boolean = !checkForInternet()
