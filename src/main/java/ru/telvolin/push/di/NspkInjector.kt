/*
 * Gives the NSPK screens their dependencies, taken from the SDK component. For the activity, it
 * first checks whether any field is still unset. If one is, it waits until the SDK component is
 * ready and lets that component fill this object's four lateinit fields. It then builds the view
 * model factory from those fields. The fragment path does not wait at all.
 */
package ru.telvolin.push.di

import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.flow.take

import ru.telvolin.components.di.Injector
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.components.nspk.presentation.NspkActivity
import ru.telvolin.components.nspk.presentation.NspkChooserFragment
import ru.telvolin.components.nspk.presentation.NspkViewModelAbs
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.nspk.NspkViewModelFactory
import ru.telvolin.push.utils.Logging

@Keep
internal class NspkInjector : Injector {

    /**
     * True only when all four lateinit fields are set. The activity path reads three of them and
     * the fragment path reads imageLoader.
     */
    private val isInitialized get() = ::nspkRepository.isInitialized
            && ::notificationInteractor.isInitialized
            && ::eventPublisher.isInitialized
            && ::imageLoader.isInitialized

    override suspend fun inject(activity: NspkActivity) {
        Logging.d("$TAG.inject ${activity::class.java.name}")
        if (!isInitialized) {
            // Suspends until setupSdkComponent has emitted. The flow replays its last value, so a
            // setup that ran earlier is still seen, and take(1) ends the collect after that first
            // value.
            SdkInjector.isReady().take(1).collect {
                SdkInjector.inject(this)
            }
        }

        val factory = NspkViewModelFactory(notificationInteractor, nspkRepository, eventPublisher)
        activity.viewModel = ViewModelProvider(activity, factory)[NspkViewModelAbs::class.java]
    }

    override fun inject(fragment: NspkChooserFragment) {
        Logging.d("$TAG.inject ${fragment::class.java.name}")
        // Throws if imageLoader is still unset, because this path never waits for the SDK
        // component.
        fragment.setImageLoader(imageLoader)
    }

    companion object {
        private const val TAG = "NspkInjector"

        val INJECTOR_NAME: String = NspkInjector::class.java.name
    }

    lateinit var nspkRepository: NspkRepository
    lateinit var imageLoader: ImageLoader
    lateinit var notificationInteractor: NotificationInteractor
    lateinit var eventPublisher: PushSdkEventPublisher
}
