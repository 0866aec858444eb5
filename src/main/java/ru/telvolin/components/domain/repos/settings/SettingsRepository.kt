/*
 * Defines reading and saving for persisted settings: host names, roaming, push display, watchdog
 * and NSPK delay flags with their durations, theme, the last profile phone, and several on/off
 * toggles. The companion holds the storage name and the key strings for these settings, plus one
 * cached process-wide repository. get() returns that cached repository when one is set. Otherwise
 * it chooses an implementation from the context's package name and stores it, so the context
 * matters only on the first call.
 */
package ru.telvolin.components.domain.repos.settings

import android.content.Context
import androidx.annotation.Keep

@Keep
interface SettingsRepository {

    fun isEnabled(): Boolean
    fun readRoaming(): Boolean
    fun readUncHostName(): String
    fun readSdkHostName(): String
    fun readSsoHostName(): String
    fun readPushOnTop(): Boolean
    fun readWatchdogRequirement(): Boolean
    fun readWatchdogDuration(): Long
    fun readTheme(): Int
    fun readTokenExpirationStatus(): Boolean
    fun readClearCookies(): Boolean
    fun readProfilePhone(): String
    fun saveProfilePhone(value: String)
    fun readSilentPush(): Boolean
    fun readPushIdTokenHint(): Boolean
    fun readUncIdTokenHint(): Boolean
    fun readSentryDisabled(): Boolean
    fun readWebViewDisabled(): Boolean
    fun saveRoaming(value: Boolean)
    fun saveUncHostName(value: String)
    fun saveSdkHostName(value: String)
    fun saveSsoHostName(value: String)
    fun savePushOnTop(value: Boolean)
    fun saveWatchdogRequirement(value: Boolean)
    fun saveWatchdogDuration(value: Long)
    fun saveTheme(value: Int)
    fun saveTokenExpirationStatus(value: Boolean)
    fun saveClearCookies(value: Boolean)
    fun saveSilentPush(value: Boolean)
    fun readUseCustomLargeIcon(): Boolean
    fun saveUseCustomLargeIcon(value: Boolean)
    fun saveUncIdTokenHint(value: Boolean)
    fun savePushIdTokenHint(value: Boolean)
    fun saveSentryDisabled(value: Boolean)
    fun saveWebViewDisabled(value: Boolean)
    fun readNspkDelayRequirement(): Boolean
    fun saveNspkDelayRequirement(value: Boolean)
    fun readNspkDelayDuration(): Long
    fun saveNspkDelayDuration(value: Long)

    companion object {
        const val STORAGE_NAME = "unc.messaging"
        const val KEY_ROAMING = "unc_roaming"
        const val KEY_SERVER = "unc_server"
        const val KEY_UMS_HOST_NAME = "ums_host_name"
        const val KEY_SSO_AUTHORITY = "sso_authority"
        const val KEY_PUSH_ON_TOP = "unc_push_on_top"
        const val KEY_WATCHDOG = "unc_watchdog"
        const val KEY_WATCHDOG_DURATION = "unc_watchdog_duration"
        const val KEY_THEME = "unc_theme"
        const val KEY_EXPIRED_TOKENS = "unc_expired_tokens"
        const val KEY_CLEAR_COOKIES = "unc_clear_cookies"
        const val KEY_LAST_PROFILE_PHONE = "unc_profile_phone"
        const val KEY_SILENT_PUSH = "unc_silent_push"
        const val KEY_CUSTOM_LARGE_ICON = "unc_custom_large_icon"
        const val KEY_UNC_ID_TOKEN_HINT = "unc_unc_id_token_hint"
        const val KEY_PUSH_ID_TOKEN_HINT = "unc_push_id_token_hint"
        const val KEY_SENTRY_DISABLED = "ums_sentry_disabled"
        const val KEY_DISABLE_WEBVIEW = "unc_disable_webview"

        const val KEY_NSPK_DELAY = "unc_nspk_delay"
        const val KEY_NSPK_DELAY_DURATION = "unc_nspk_delay_duration"
        const val WATCHDOG_DURATION_DEFAULT = 8L

        // Cached repository shared by every caller of get(). It is volatile, so a value written
        // inside get() is visible to other threads. It is internal, so code in the same module can
        // set or clear it directly without going through get().
        @Keep
        @Volatile
        internal var instance: SettingsRepository? = null

        // Only the push app itself gets a real repository; other hosts get a stub
        @Synchronized
        fun get(context: Context): SettingsRepository =
            instance ?: (if (context.packageName == "ru.telvolin.pushapp") SettingsRepositoryImpl(context) else SettingsRepositoryStub)
                .also { instance = it }
    }
}
