/*
 * Contract for one suspending MPS setup step reporting a Result.
 */
package ru.telvolin.push.mps.service.core

import androidx.annotation.Keep

@Keep
interface MpsInitializer {

    suspend fun initialize(): Result<Unit>
}
