package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep

/**
 * The "notification" part of a fetched MPS message. The SDK builds its notifications from the
 * payload only, so none of its fields are read.
 */
@Keep
class MpsPushNotification
