/*
 * One object gives the components their ID and access tokens, roaming status and logout handling,
 * with the app's name and context.
 */
package ru.telvolin.components.core

import android.content.Context

import androidx.annotation.Keep

@Keep
interface UmsClient : IdTokenProvider, AccessTokenProvider, RoamingStatusProvider, LogoutHandler {

    companion object {
        const val KEY_CLIENT_APP_NAME = "KEY_CLIENT_APP"
    }

    val appName: String

    val context: Context
}
