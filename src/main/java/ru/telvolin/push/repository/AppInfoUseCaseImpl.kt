/*
 * Builds the app's AppInfo once, on first read, from PushSdkClient and the package manager. The
 * UID is a name-based UUID of appName, so the same name always gives the same UID. Any exception
 * during the build gives a default AppInfo() instead.
 */
package ru.telvolin.push.repository

import android.os.Build

import androidx.annotation.Keep

import ru.telvolin.push.data.model.AppInfo
import ru.telvolin.push.sdk.PushSdkClient

import java.util.UUID

@Keep
internal class AppInfoUseCaseImpl(
    pushSdkClient: PushSdkClient
) : AppInfoUseCase {

    override val appInfo: AppInfo by lazy {
        runCatching {
            val context = pushSdkClient.context.applicationContext
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            AppInfo(
                appUID = UUID.nameUUIDFromBytes(pushSdkClient.appName.toByteArray()).toString(),
                appVersion = info.versionName + "a",
                sdkVersion = "2.0.0.rc07a",
                osVersion = Build.VERSION.RELEASE,
                packageName = context.packageName
            )
        }.getOrElse { AppInfo() }
    }
}
