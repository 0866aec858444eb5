package ru.telvolin.push.repository.contacts

import android.os.Bundle

import androidx.annotation.Keep

@Keep
interface DecoratePhoneNumberUseCase {
    /**
     * The bundle must be non-null; the only result is Unit.
     */
    suspend fun decorate(message: Bundle)
}
