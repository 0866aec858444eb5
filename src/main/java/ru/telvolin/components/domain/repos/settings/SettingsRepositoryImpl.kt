/*
 * Stores a fixed set of messaging, host, push and watchdog settings in one private
 * SharedPreferences file and reads them back, each with its own default. Every setting has a save
 * method and a read method. The pair must use the same key string and the same Kotlin class. Each
 * save first tries the set extension on the raw preferences and calls PreferencesHelper.put only
 * when that throws TypeNotSupportedException; each read does the same with getOrNull and
 * getFromJson. Calls need no fixed order, because a read made before any save just returns the
 * default.
 */
package ru.telvolin.components.domain.repos.settings

import android.content.Context
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.isRoaming
import ru.telvolin.components.utils.extentions.set
import ru.telvolin.components.utils.helpers.PreferencesHelper

/**
 * Marked with androidx Keep so code shrinking does not strip or rename the class.
 */
@Keep
class SettingsRepositoryImpl(
    private val context: Context
) : SettingsRepository {

    /**
     * A constant true with no setter, so isEnabled returns true for every instance.
     */
    private val enabled: Boolean = true

    /**
     * Every setting goes through this one helper over the private file. The set and getOrNull
     * extensions work on its preferences property, while put and getFromJson are called on the
     * helper itself. If the file name changes, every read falls back to its default.
     */
    private val preferencesHelper = PreferencesHelper(context.getSharedPreferences("unc.messaging", Context.MODE_PRIVATE))

    override fun isEnabled(): Boolean = enabled

    // Each value is written natively when the type is supported, otherwise stored as JSON
    override fun saveClearCookies(value: Boolean) {
        // Only TypeNotSupportedException moves the write to the fallback; any other exception from
        // set leaves this method. The key must match the one in readClearCookies, or the saved
        // value is never read back.
        try {
            preferencesHelper.preferences.set("unc_clear_cookies", value)
        } catch (e: TypeNotSupportedException) {
            // The Boolean::class here pairs with the Boolean::class that readClearCookies passes
            // to getFromJson, so both sides must change together.
            preferencesHelper.put("unc_clear_cookies", value, Boolean::class)
        }
    }

    override fun saveNspkDelayDuration(value: Long) {
        try {
            preferencesHelper.preferences.set("unc_nspk_delay_duration", value)
        } catch (e: TypeNotSupportedException) {
            // The value is stored as a Long. Saving 0 is not the same as never saving:
            // readNspkDelayDuration returns 0 in the first case and 8L only in the second.
            preferencesHelper.put("unc_nspk_delay_duration", value, Long::class)
        }
    }

    override fun saveNspkDelayRequirement(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_nspk_delay", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_nspk_delay", value, Boolean::class)
        }
    }

    /**
     * The phone is stored exactly as given, with no validation or normalisation.
     */
    override fun saveProfilePhone(phone: String) {
        try {
            preferencesHelper.preferences.set("unc_profile_phone", phone)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_profile_phone", phone, String::class)
        }
    }

    override fun savePushIdTokenHint(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_push_id_token_hint", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_push_id_token_hint", value, Boolean::class)
        }
    }

    override fun savePushOnTop(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_push_on_top", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_push_on_top", value, Boolean::class)
        }
    }

    /**
     * Once a value is saved, it replaces the live context.isRoaming check that readRoaming uses
     * when nothing is stored.
     */
    override fun saveRoaming(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_roaming", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_roaming", value, Boolean::class)
        }
    }

    /**
     * The host is stored as passed. readSdkHostName uses its built-in address only when no entry
     * exists, so a malformed host saved here is returned unchanged.
     */
    override fun saveSdkHostName(hostName: String) {
        try {
            preferencesHelper.preferences.set("ums_host_name", hostName)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("ums_host_name", hostName, String::class)
        }
    }

    override fun saveSentryDisabled(value: Boolean) {
        try {
            preferencesHelper.preferences.set("ums_sentry_disabled", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("ums_sentry_disabled", value, Boolean::class)
        }
    }

    override fun saveSilentPush(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_silent_push", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_silent_push", value, Boolean::class)
        }
    }

    override fun saveSsoHostName(hostName: String) {
        try {
            preferencesHelper.preferences.set("sso_authority", hostName)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("sso_authority", hostName, String::class)
        }
    }

    /**
     * The Int is stored as given with no range check. readTheme returns it as is, and uses
     * AppCompatDelegate.MODE_NIGHT_UNSPECIFIED only when nothing is stored.
     */
    override fun saveTheme(value: Int) {
        try {
            preferencesHelper.preferences.set("unc_theme", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_theme", value, Int::class)
        }
    }

    override fun saveTokenExpirationStatus(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_expired_tokens", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_expired_tokens", value, Boolean::class)
        }
    }

    override fun saveUncHostName(hostName: String) {
        try {
            preferencesHelper.preferences.set("unc_server", hostName)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_server", hostName, String::class)
        }
    }

    override fun saveUncIdTokenHint(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_unc_id_token_hint", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_unc_id_token_hint", value, Boolean::class)
        }
    }

    override fun saveUseCustomLargeIcon(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_custom_large_icon", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_custom_large_icon", value, Boolean::class)
        }
    }

    /**
     * readWatchdogDuration returns this value in place of
     * SettingsRepository.WATCHDOG_DURATION_DEFAULT once it is saved, including when it is 0.
     */
    override fun saveWatchdogDuration(value: Long) {
        try {
            preferencesHelper.preferences.set("unc_watchdog_duration", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_watchdog_duration", value, Long::class)
        }
    }

    override fun saveWatchdogRequirement(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_watchdog", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_watchdog", value, Boolean::class)
        }
    }

    override fun saveWebViewDisabled(value: Boolean) {
        try {
            preferencesHelper.preferences.set("unc_disable_webview", value)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("unc_disable_webview", value, Boolean::class)
        }
    }

    // Each value is read natively when the type is supported, otherwise parsed from JSON
    override fun readClearCookies(): Boolean = try {
        // The Elvis operator applies to the result of the whole try/catch. The false default
        // therefore covers a null from either getOrNull or getFromJson. For example, with no
        // unc_clear_cookies entry, getOrNull yields null and the method returns false.
        preferencesHelper.preferences.getOrNull("unc_clear_cookies", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_clear_cookies", Boolean::class)
    } ?: false

    override fun readNspkDelayDuration(): Long = try {
        // Worked case: if saveNspkDelayDuration was never called, the result is 8L. After
        // saveNspkDelayDuration(0) the result is 0, because only null triggers the default.
        preferencesHelper.preferences.getOrNull("unc_nspk_delay_duration", Long::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_nspk_delay_duration", Long::class)
    } ?: 8L

    override fun readNspkDelayRequirement(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_nspk_delay", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_nspk_delay", Boolean::class)
    } ?: false

    override fun readProfilePhone(): String = try {
        // The read-side class must stay String to match saveProfilePhone, or the two paths
        // disagree on how the entry is stored.
        preferencesHelper.preferences.getOrNull("unc_profile_phone", String::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_profile_phone", String::class)
    } ?: ""

    override fun readPushIdTokenHint(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_push_id_token_hint", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_push_id_token_hint", Boolean::class)
    } ?: false

    override fun readPushOnTop(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_push_on_top", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_push_on_top", Boolean::class)
    } ?: false

    /**
     * Unlike the other reads, the default here is not a constant.
     */
    override fun readRoaming(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_roaming", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        // context.isRoaming is evaluated only when both paths yield null. Until saveRoaming stores
        // a value, each call reports whatever context.isRoaming gives at that moment.
        preferencesHelper.getFromJson("unc_roaming", Boolean::class)
    } ?: context.isRoaming

    override fun readSdkHostName(): String = try {
        preferencesHelper.preferences.getOrNull("ums_host_name", String::class)
    } catch (e: TypeNotSupportedException) {
        // The built-in address is returned on every read until saveSdkHostName stores a value
        // under the same ums_host_name key.
        preferencesHelper.getFromJson("ums_host_name", String::class)
    } ?: "https://push-sdk.example/"

    override fun readSentryDisabled(): Boolean = try {
        preferencesHelper.preferences.getOrNull("ums_sentry_disabled", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        // This defaults to true, so with no saved value the disabled flag reads as set. Most
        // boolean reads in this class default to false instead.
        preferencesHelper.getFromJson("ums_sentry_disabled", Boolean::class)
    } ?: true

    override fun readSilentPush(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_silent_push", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_silent_push", Boolean::class)
    } ?: false

    override fun readSsoHostName(): String = try {
        preferencesHelper.preferences.getOrNull("sso_authority", String::class)
    } catch (e: TypeNotSupportedException) {
        // Like the other host reads, the fallback is a fixed literal that applies only while
        // sso_authority has no stored value.
        preferencesHelper.getFromJson("sso_authority", String::class)
    } ?: "login.example"

    override fun readTheme(): Int = try {
        // The Int class must match saveTheme, which writes Int::class on its fallback path.
        preferencesHelper.preferences.getOrNull("unc_theme", Int::class)
    } catch (e: TypeNotSupportedException) {
        // The default is the AppCompat constant that leaves the night mode unspecified. It is used
        // whenever no theme has been saved.
        preferencesHelper.getFromJson("unc_theme", Int::class)
    } ?: AppCompatDelegate.MODE_NIGHT_UNSPECIFIED

    override fun readTokenExpirationStatus(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_expired_tokens", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_expired_tokens", Boolean::class)
    } ?: false

    override fun readUncHostName(): String = try {
        preferencesHelper.preferences.getOrNull("unc_server", String::class)
    } catch (e: TypeNotSupportedException) {
        // This fallback is separate from the SDK and SSO host defaults, so each of the three host
        // names can be overridden on its own.
        preferencesHelper.getFromJson("unc_server", String::class)
    } ?: "pc.example"

    override fun readUncIdTokenHint(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_unc_id_token_hint", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_unc_id_token_hint", Boolean::class)
    } ?: false

    override fun readUseCustomLargeIcon(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_custom_large_icon", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("unc_custom_large_icon", Boolean::class)
    } ?: false

    override fun readWatchdogDuration(): Long = try {
        preferencesHelper.preferences.getOrNull("unc_watchdog_duration", Long::class)
    } catch (e: TypeNotSupportedException) {
        // The default comes from the SettingsRepository constant, so changing that constant
        // changes the result for every store that never saved a duration.
        preferencesHelper.getFromJson("unc_watchdog_duration", Long::class)
    } ?: SettingsRepository.WATCHDOG_DURATION_DEFAULT

    override fun readWatchdogRequirement(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_watchdog", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        // This is one of the few boolean reads that defaults to true: the watchdog counts as
        // required until saveWatchdogRequirement(false) stores an explicit value.
        preferencesHelper.getFromJson("unc_watchdog", Boolean::class)
    } ?: true

    override fun readWebViewDisabled(): Boolean = try {
        preferencesHelper.preferences.getOrNull("unc_disable_webview", Boolean::class)
    } catch (e: TypeNotSupportedException) {
        // The key unc_disable_webview must stay identical to the one in saveWebViewDisabled. A
        // mismatch would make this read always return false.
        preferencesHelper.getFromJson("unc_disable_webview", Boolean::class)
    } ?: false
}
