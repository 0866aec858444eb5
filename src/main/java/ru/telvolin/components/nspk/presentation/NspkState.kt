/*
 * Sealed set of states: initial, in progress, a payment carrying a URI and bank app, or an error
 * with optional description.
 */
package ru.telvolin.components.nspk.presentation

import androidx.annotation.Keep
import ru.telvolin.components.nspk.BankAppInfo

@Keep
sealed class NspkState {

    @Keep
    data object Init : NspkState()

    @Keep
    data object InProgress : NspkState()

    @Keep
    class Payment(
        val uri: String,
        val appInfo: BankAppInfo
    ) : NspkState()

    @Keep
    class Error(
        val description: String?
    ) : NspkState()
}
