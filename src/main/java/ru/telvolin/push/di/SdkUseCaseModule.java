package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCase;
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCaseImpl;

@Keep
public abstract class SdkUseCaseModule {

    /**
     * The $sdk_release suffix is part of the real method name, so callers must use it exactly as
     * written.
     */
    public abstract @NotNull DecoratePhoneNumberUseCase bindDecoratePhoneNumberUseCase$sdk_release(@NotNull DecoratePhoneNumberUseCaseImpl useCase);
}
