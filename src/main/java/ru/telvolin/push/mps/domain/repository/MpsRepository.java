package ru.telvolin.push.mps.domain.repository;

import androidx.annotation.Keep;

import kotlin.Result;

import java.util.List;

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

    Object ackMessages_gIAlu_s(@NotNull List<String> messageIds, @NotNull Continuation<? super Result<Unit>> continuation);

    Object fetchMessages_IoAF18A(@NotNull Continuation<? super Result<? extends List<MpsFetchedMessage>>> continuation);

    MpsToken getMpsToken();

    boolean isFirstStart();

    Object requestOrUpdateMpsToken_IoAF18A(@NotNull Continuation<? super Result<String>> continuation);
}
