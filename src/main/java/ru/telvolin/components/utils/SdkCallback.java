/*
 * Generic callback that reports either a result of type T or an error message string.
 */
package ru.telvolin.components.utils;

import androidx.annotation.Keep;

@Keep
public interface SdkCallback<T> {

    void onSuccess(T result);

    void onError(String message);
}
