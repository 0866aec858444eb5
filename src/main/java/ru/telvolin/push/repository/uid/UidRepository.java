package ru.telvolin.push.repository.uid;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.InstallationData;
import ru.telvolin.push.data.model.PlatformToken;
import ru.telvolin.push.mps.domain.model.SdkUid;

@Keep
public interface UidRepository {

    /**
     * Declared non-null; implementations must never return null here or from the two getters
     * below.
     */
    @NotNull
    SdkUid getSdkUid();

    @NotNull
    String getAppName();

    @NotNull
    InstallationData getInstallationData();

    boolean isUploaded();

    void uploadUid(@NotNull List<PlatformToken> list);

    void onStorageCreated();
}
