/*
 * Wraps a plain lambda as a LiveData Observer whose equality and hash come from the wrapped
 * function. Two wrappers around one function instance therefore compare equal in equals-based
 * lookups.
 */
package ru.telvolin.push.presentation.browser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SdkWebActivityObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Only another Observer that also exposes a function delegate can match, and only by
        // comparing those functions.
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
