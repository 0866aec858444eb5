package ru.telvolin.push.sdk

import androidx.annotation.Keep

/**
 * Features the host app can ask about through [PushSdk.isFeatureSupported].
 */
@Keep
enum class PushSdkFeature {
    /**
     * Firebase Cloud Messaging tokens and pushes.
     */
    FCM,

    /**
     * Huawei Mobile Services tokens and pushes.
     */
    HMS,

    /**
     * Messages fetched from the MPS server.
     */
    MPS,

    /**
     * UNC links, which open in a WebView.
     */
    UNC
}
