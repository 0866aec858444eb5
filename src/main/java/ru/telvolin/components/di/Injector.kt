/*
 * Supplies dependencies to the NSPK bank chooser screens.
 */
package ru.telvolin.components.di

import androidx.annotation.Keep

import ru.telvolin.components.nspk.presentation.NspkActivity
import ru.telvolin.components.nspk.presentation.NspkChooserFragment

@Keep
interface Injector {

    fun inject(fragment: NspkChooserFragment)

    /**
     * Suspends, so the activity must call it from a coroutine, unlike the fragment's injection.
     */
    suspend fun inject(activity: NspkActivity)
}
