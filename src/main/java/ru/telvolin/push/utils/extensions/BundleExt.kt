/*
 * Extension helpers that read a push payload from a Bundle, check its fields and classify the
 * push. Plain string keys are read directly, while the "push_info", "ums_command" and "push_type"
 * keys hold kotlinx JSON that is decoded to null on failure. resolvePushType calls resolveUriType,
 * which tries resolvers in a fixed order and falls back to a raw link; it then wraps the result in
 * a PushType. The plus and plusAssign operators change the receiver in place.
 */
package ru.telvolin.push.utils.extensions

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.telvolin.components.domain.model.Command
import ru.telvolin.components.domain.model.PushCommand
import ru.telvolin.components.domain.model.PushInfo
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.domain.model.UriType
import ru.telvolin.components.nspk.PaymentLinkResolver
import ru.telvolin.components.utils.helpers.UriHelper
import ru.telvolin.push.R
import ru.telvolin.push.utils.DeepLinkResolver
import ru.telvolin.push.utils.Logging

/**
 * Only the first character of the authority is checked: it must be an ASCII letter or digit, and
 * anything may follow.
 */
internal val regexUriAuthority: Regex = "^[a-zA-Z0-9].*".toRegex()

internal fun Bundle.extractVideoLink() : String? {
    val url = getString("video-attachment-url") ?: return null
    // The lowercased copy is parsed only to read its authority; the function returns the original,
    // unchanged url string.
    val parsed = Uri.parse(url.lowercase()) ?: return null

    return if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
        // Null when the URL has no authority or its authority starts with a character the regex
        // rejects.
        parsed.authority?.let { if (regexUriAuthority.matches(it)) url else null }
    } else null

}

/**
 * Mutates and returns the same bundle, so `b + pair` also changes `b`.
 */
internal operator fun Bundle.plus(data: Pair<String, String>): Bundle {
    putString(data.first, data.second)
    return this
}

internal operator fun Bundle.plusAssign(data: Pair<String, String>): Unit {
    putString(data.first, data.second)
}


internal fun Bundle.printExtras(tag: String?) {
    Logging.d(">> $tag's extras START")
    keySet().forEach { key ->
        if (!key.startsWith("google") || !key.endsWith("intent", true)) {
            Logging.d("  \'$key\':" + (getSerializable(key) ?: "null"))
        }
    }
    Logging.d(">> $tag's extras END")
}

/**
 * A null bundle gives an empty map. Only keys whose values are non-empty strings are copied, so
 * empty strings and non-string values are dropped.
 */
internal fun Bundle?.toMap(): Map<String, String> {
    if (this == null) return emptyMap()

    val result = mutableMapOf<String, String>()

    keySet().forEach { key ->
        if (isStringExists(key)) {
            result[key] = getString(key, "")
        }
    }
    return result
}

internal fun Bundle.isStringExists(key: String): Boolean {
    // Any exception from the read is turned into false, so a failed read counts as a missing key.
    return containsKey(key) && runCatching { getString(key)?.isNotEmpty() == true }.getOrDefault(false)
}

/**
 * A push counts as silent if ums-app-command is non-blank, otherwise if ums-sdk-command is
 * non-blank, otherwise if ums-data is non-blank.
 */
internal fun Bundle.isSilentPush(): Boolean {
    val appCommand = getString("ums-app-command", null)
    if (appCommand.isNullOrBlank()) {
        val sdkCommand = getString("ums-sdk-command", null)
        if (!sdkCommand.isNullOrBlank()) {
            return true
        }

        val umsData = getString("ums-data", null)
        return !umsData.isNullOrBlank()
    }

    return true
}

internal fun Bundle.isSdkPush(): Boolean = getHasValidInformId()

internal fun Bundle.isNotSdkPush(): Boolean = !isSdkPush()

internal fun Bundle.getHasValidInformId(): Boolean {
    val informId = getString("inform-id", null)
    // Only null and "" are rejected; a whitespace-only id like " " still counts as valid.
    return informId != null && informId.isNotEmpty()
}

/**
 * Returns "" when the key is absent.
 */
internal fun Bundle.getMsisdn(): String = getString("msisdn", "")

/**
 * Malformed or incompatible JSON yields null instead of throwing.
 */
internal val Bundle.pushInfo: PushInfo? get() = getString("push_info")
    ?.let { serialized -> runCatching { Json.decodeFromString<PushInfo>(serialized) }.getOrNull() }

internal fun Bundle.putPushInfo(item: PushInfo): Result<Unit> = runCatching {
    // The JSON text is stored as a String value; any exception ends up in the returned Result.
    putSerializable("push_info", Json.encodeToString(item))
}

internal fun Bundle.tryExtractAppCommand(): PushCommand? {
    // A missing or empty command gives null; a missing ums-data becomes "".
    val command: String = getString("ums-app-command", null) ?: return null
    val data = getString("ums-data", "")
    return if (command.isNotEmpty()) PushCommand(command, data) else null
}

internal fun Bundle.tryExtractSdkCommand(): PushCommand? {
    val command: String = getString("ums-sdk-command", null) ?: return null
    val data = getString("ums-data", "")
    return if (command.isNotEmpty()) PushCommand(command, data) else null
}

internal fun Bundle.tryExtractContact(): String? {
    // Matches an optional plus followed by 6 to 15 digits. Spaces and hyphens are removed first,
    // so "12 34-56" becomes "123456" and matches.
    val regexContact1 = "^[+]?[0-9]{6,15}$".toRegex()
    // Matches a service code: a leading * or #, then 4 to 180 characters from digits, * and #,
    // with an optional trailing #.
    val regexContact2 = "^[*#][0-9*#]{4,180}(#)?$".toRegex()
    val contact = getString("contact")?.replace(" ", "")?.replace("-", "") ?: return null
    return if (contact.matches(regexContact1) || contact.matches(regexContact2)) contact else null
}

internal fun Bundle.isHiddenNotification(): Boolean {
    return getBoolean("hidden_notification", false)
}

internal fun Bundle.getCommand(): Command? =
    getString("ums_command")?.let { result ->
        try {
            Json.decodeFromString<Command>(result)
        } catch (e: Throwable) {
            Logging.e(e)
            null
        }
    }

internal val Bundle.pushType: PushType? get() =
    getString("push_type")?.let { result ->
        try {
            Json.decodeFromString<PushType>(result)
        } catch (e: Exception) {
            Logging.e(e)
            null
        }
    }

/*
* Resolving push types block
*/

internal fun Bundle.tryToResolveUncLink(): UriType.UncLink? =
    getString("url")?.let { url ->
        val uri = Uri.parse(url)
        if (UriHelper.isAnyUncUri(uri)) UriType.UncLink(url, "ru.telvolin.push.unc.presentation.UncActivity") else null
    }

internal fun Bundle.tryToResolvePaymentLink(): UriType.PaymentLink? =
    getString("url")?.let { url -> PaymentLinkResolver.resolve(url) }

internal fun Bundle.tryToResolveWebLink(context: Context): UriType.WebLink? =
    getString("url")?.let { url ->
        if (URLUtil.isNetworkUrl(url))
            UriType.WebLink(url, context.getString(R.string.url_web_sso_stub))
        else null
    }

internal fun Bundle.tryToResolveDeepLink(context: Context): UriType.DeepLink? =
    getString("url")?.let { url -> DeepLinkResolver.resolve(url, context) }

/**
 * The first non-null resolver wins. A URL that both DeepLinkResolver and the web check accept
 * becomes a DeepLink. When "url" is missing, RawLink gets "" and the launcher activity.
 */
internal fun Bundle.resolveUriType(context: Context): UriType {
    return tryToResolveUncLink()
        ?: tryToResolvePaymentLink()
        ?: tryToResolveDeepLink(context)
        ?: tryToResolveWebLink(context)
        ?: UriType.RawLink(getString("url") ?: "", context.launcherActivityClassName)
}

internal fun Bundle.resolvePushType(context: Context): PushType {
    val uriType = resolveUriType(context)
    return when {
        uriType is UriType.UncLink -> PushType.Unc(uriType)
        uriType is UriType.PaymentLink -> PushType.Payment(uriType)
        // Video is checked only after UNC and payment links, so a video attachment never overrides
        // them. The `?: ""` only satisfies the type, since the condition already proved the value
        // is non-null.
        extractVideoLink() != null -> PushType.Video(uriType, extractVideoLink() ?: "")
        else -> PushType.Simple(uriType)
    }
}
