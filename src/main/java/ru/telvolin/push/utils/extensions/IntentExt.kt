/*
 * Intent helpers that delegate reads to the Bundle extensions on the intent's extras. Writes store
 * Command and PushType as JSON strings under the same keys the Bundle readers decode. Write
 * failures are logged and reported as false.
 */
package ru.telvolin.push.utils.extensions

import android.content.Intent
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.telvolin.components.domain.model.Command
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.push.utils.Logging

internal fun Intent.printExtras(tag: String?) {
    extras?.printExtras(tag) ?: Logging.d("$tag's intent has no extras")
}

internal fun Intent.getCommand(): Command? = extras?.getCommand()

internal fun Intent.getPushType(): PushType? = extras?.pushType

internal fun Intent.putCommand(command: Command): Boolean = runCatching {
    putExtra("ums_command", Json.encodeToString(command))
}.onFailure { Logging.e(it) }.isSuccess

internal fun Intent.putPushType(pushType: PushType): Boolean = runCatching {
    putExtra("push_type", Json.encodeToString(pushType))
}.onFailure { Logging.e(it) }.isSuccess

/**
 * putExtra returns the same intent, so this operator mutates the receiver.
 */
internal operator fun Intent.plus(data: Pair<String, String>): Intent = putExtra(data.first, data.second)

internal operator fun Intent.plusAssign(data: Pair<String, String>) {
    putExtra(data.first, data.second)
}
