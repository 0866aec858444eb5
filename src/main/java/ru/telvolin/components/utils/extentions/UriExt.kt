/*
 * Uri helpers: hash reuses the string hash of toString(), and resolveAllActivities wraps the Uri
 * in an ACTION_VIEW intent before delegating to the Intent overload.
 */
package ru.telvolin.components.utils.extentions

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import ru.telvolin.components.utils.helpers.UriHelper

@Suppress("NOTHING_TO_INLINE")
inline fun Uri.hash(): Int =
    toString().hash()

fun Uri.resolveAllActivities(context: Context): List<ResolveInfo> = Intent(Intent.ACTION_VIEW).apply {
    data = this@resolveAllActivities
}.resolveAllActivities(context)

fun Uri.resolvePackageName(): String? = UriHelper.resolveEcoSystemPackageName(this)
