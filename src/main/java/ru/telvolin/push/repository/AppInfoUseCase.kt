package ru.telvolin.push.repository

import androidx.annotation.Keep
import ru.telvolin.push.data.model.AppInfo

/**
 * Parameters of the host application and of the SDK that are sent to the backend.
 */
@Keep
interface AppInfoUseCase {
    val appInfo: AppInfo
}
