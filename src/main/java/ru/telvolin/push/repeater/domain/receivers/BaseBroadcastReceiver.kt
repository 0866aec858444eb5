/*
 * Common base for receivers whose MoveToTopUseCase is injected after creation; tag gives the
 * concrete subclass's simple name.
 */
package ru.telvolin.push.repeater.domain.receivers

import android.content.BroadcastReceiver

import androidx.annotation.Keep

import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase

@Keep
internal abstract class BaseBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val REF = "push.repeater.log"
    }

    abstract var moveToTopUseCase: MoveToTopUseCase

    val tag: String
        get() = this::class.simpleName!!
}
