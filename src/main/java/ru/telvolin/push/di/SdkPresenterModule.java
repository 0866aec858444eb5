/*
 * Declares, without a body, that an SdkPresenterImpl serves as the Contract.Presenter; Keep
 * retains the class during code shrinking.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.presentation.ui.Contract;
import ru.telvolin.push.presentation.ui.SdkPresenterImpl;

@Keep
public abstract class SdkPresenterModule {

    @NotNull
    public abstract Contract.Presenter bindSdkPresenter(@NotNull SdkPresenterImpl presenter);
}
