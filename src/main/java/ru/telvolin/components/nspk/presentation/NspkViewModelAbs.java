/*
 * Joins the lifecycle ViewModel base with NspkViewModel so that subclasses inherit both; it adds
 * nothing of its own.
 */
package ru.telvolin.components.nspk.presentation;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModel;

@Keep
public abstract class NspkViewModelAbs extends ViewModel implements NspkViewModel {
}
