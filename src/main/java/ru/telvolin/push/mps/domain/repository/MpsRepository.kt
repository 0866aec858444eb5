package ru.telvolin.push.mps.domain.repository;

import androidx.annotation.Keep;

import kotlin.Result;


import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.mps.domain.model.MpsFetchedMessage;
import ru.telvolin.push.mps.domain.model.MpsToken;

/**
 * Methods taking a Continuation are Kotlin suspend functions. From Java, the Object return is
 * either the result or the coroutine suspension marker.
 */
@Keep
public interface MpsRepository {

    suspend fun ackMessages(ids: List<String>): Result<Unit>

    suspend fun fetchMessages(): Result<List<MpsFetchedMessage>>

    fun getMpsToken(): MpsToken?

    fun isFirstStart(): Boolean

    suspend fun requestOrUpdateMpsToken(): Result<String>
}
