/*
 * Fallback wrapper for a string that no other PushUri subtype accepted.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep

@Keep
class UnknownUri(uri: Uri) : PushUri(uri)
