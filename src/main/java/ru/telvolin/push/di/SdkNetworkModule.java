/*
 * Declares two network objects: a Retrofit endpoint qualified as push_sdk and a HostCheckUseCase.
 * Both are taken from OkHttpFactory.INSTANCE, and @Keep stops code shrinking from removing or
 * renaming the class.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import retrofit2.Retrofit;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.data.network.OkHttpFactory;
import ru.telvolin.push.data.domain.HostCheckUseCase;
import ru.telvolin.push.di.qualifiers.NamedEndPoint;

@Keep
public final class SdkNetworkModule {

	@NotNull
	@NamedEndPoint("push_sdk")
	public final Retrofit pushSdkEndPoint() {
		return OkHttpFactory.INSTANCE.getUmsEndPoint();
	}

    @NotNull
    public final HostCheckUseCase hostCheckUseCase() {
        return new HostCheckUseCase(OkHttpFactory.INSTANCE.getMtsAwareTrustManager());
    }
}
