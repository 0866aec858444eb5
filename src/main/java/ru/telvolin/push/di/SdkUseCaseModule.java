/*
 * Declares that DecoratePhoneNumberUseCase is supplied by DecoratePhoneNumberUseCaseImpl, the
 * parameter of its single abstract method.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCase;
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCaseImpl;

@Keep
public abstract class SdkUseCaseModule {

    public abstract @NotNull DecoratePhoneNumberUseCase bindDecoratePhoneNumberUseCase(@NotNull DecoratePhoneNumberUseCaseImpl useCase);
}
