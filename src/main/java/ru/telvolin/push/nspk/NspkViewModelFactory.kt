/*
 * Builds the NSPK payment view model for a ViewModelProvider, passing it the notification
 * interactor, the NSPK repository and the event publisher from its constructor.
 */
package ru.telvolin.push.nspk

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.components.nspk.presentation.NspkViewModelAbs
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.metrica.PushSdkEventPublisher

@Keep
class NspkViewModelFactory(
    private val notificationInteractor: NotificationInteractor,
    private val nspkRepository: NspkRepository,
    private val eventPublisher: PushSdkEventPublisher
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when the requested class is NspkViewModelAbs or one of its supertypes,
        // so asking for ViewModel itself also yields an NspkViewModelImpl, cast unchecked to T.
        return if (modelClass.isAssignableFrom(NspkViewModelAbs::class.java)) {
            NspkViewModelImpl(notificationInteractor, nspkRepository, eventPublisher) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
