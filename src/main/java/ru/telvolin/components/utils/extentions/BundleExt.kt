package ru.telvolin.components.utils.extentions

import android.os.Bundle
import kotlinx.serialization.json.Json
import ru.telvolin.components.domain.model.PushInfo

/**
 * Извлекает [PushInfo] из [Bundle].
 * В случае ошибки/отсутствия содержимого возвращает null.
 */
fun Bundle.getPushInfo(): PushInfo? {
    // A missing key returns null from the function itself; a read failure yields "", which then
    // fails to decode and also gives null.
    val pushInfoJson = runCatching { getString("push_info") ?: return null }.getOrDefault("")
    return runCatching { Json.decodeFromString(PushInfo.serializer(), pushInfoJson) }
        .getOrNull()
}
