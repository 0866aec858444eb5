/*
 * Declares that token handling is supplied by implementation classes. Each abstract method takes
 * the implementation as its parameter and has the matching interface as its return type.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.domain.TokensInteractor;
import ru.telvolin.push.data.domain.TokensInteractorImpl;
import ru.telvolin.push.repository.token.TokensRepository;
import ru.telvolin.push.repository.token.TokensRepositoryImpl;

@Keep
public abstract class SdkTokensModule {

    public abstract @NotNull TokensInteractor tokensInteractor(@NotNull TokensInteractorImpl tokensInteractorImpl);

    public abstract @NotNull TokensRepository tokensRepository(@NotNull TokensRepositoryImpl tokensRepositoryImpl);
}
