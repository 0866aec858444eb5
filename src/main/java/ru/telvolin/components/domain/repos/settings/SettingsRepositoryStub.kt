package ru.telvolin.components.domain.repos.settings

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate

/**
 * Заглушка SettingsRepository
 */
@Keep
object SettingsRepositoryStub : SettingsRepository {
    /**
     * Every save* method below discards its argument, so each read* method always returns the
     * fixed value written here, even right after a save.
     */
    override fun readTheme(): Int = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED

    override fun isEnabled(): Boolean = false

    override fun readProfilePhone(): String = ""

    /**
     * The UNC and SSO values are bare host names, while the SDK value carries a scheme and a
     * trailing slash, so callers must not treat the three alike.
     */
    override fun readUncHostName(): String = "pc.provider.example"

    override fun readSsoHostName(): String = "login.provider.example"

    override fun readSdkHostName(): String = "https://pushsdk.provider.example/"

    /**
     * Of the boolean flags, only Sentry disabled and watchdog required default to true; all others
     * read false.
     */
    override fun readSentryDisabled(): Boolean = true

    override fun readWebViewDisabled(): Boolean = false

    override fun readClearCookies(): Boolean = false

    override fun readRoaming(): Boolean = false

    override fun readTokenExpirationStatus(): Boolean = false

    override fun saveTheme(theme: Int) {
        // Стаб, ничего не делает
    }

    override fun saveProfilePhone(phone: String) {
        // Стаб, ничего не делает
    }

    override fun saveUncHostName(hostName: String) {
        // Стаб, ничего не делает
    }

    override fun saveSsoHostName(hostName: String) {
        // Стаб, ничего не делает
    }

    override fun saveSdkHostName(hostName: String) {
        // Стаб, ничего не делает
    }

    override fun saveSentryDisabled(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun saveWebViewDisabled(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun saveClearCookies(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun saveRoaming(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun saveTokenExpirationStatus(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readPushOnTop(): Boolean = false

    override fun savePushOnTop(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readSilentPush(): Boolean = false

    override fun saveSilentPush(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readPushIdTokenHint(): Boolean = false

    override fun savePushIdTokenHint(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readUncIdTokenHint(): Boolean = false

    override fun saveUncIdTokenHint(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readNspkDelayRequirement(): Boolean = false

    override fun saveNspkDelayRequirement(required: Boolean) {
        // Стаб, ничего не делает
    }

    /**
     * Returned unchanged whatever saveNspkDelayDuration receives.
     */
    override fun readNspkDelayDuration(): Long = 8

    override fun saveNspkDelayDuration(duration: Long) {
        // Стаб, ничего не делает
    }

    override fun readUseCustomLargeIcon(): Boolean = false

    override fun saveUseCustomLargeIcon(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readWatchdogRequirement(): Boolean = true

    override fun saveWatchdogRequirement(value: Boolean) {
        // Стаб, ничего не делает
    }

    override fun readWatchdogDuration(): Long = SettingsRepository.WATCHDOG_DURATION_DEFAULT

    override fun saveWatchdogDuration(duration: Long) {
        // Стаб, ничего не делает
    }
}
