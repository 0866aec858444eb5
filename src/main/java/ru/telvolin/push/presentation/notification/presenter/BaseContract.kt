/*
 * Pairs a presenter with a nullable view: attaching stores the view, and detaching sets it back to
 * null.
 */
package ru.telvolin.push.presentation.notification.presenter

import androidx.annotation.Keep

@Keep
interface BaseContract {

    @Keep
    interface View

    @Keep
    interface Presenter<T : View> {

        var view: T?

        fun attachView(view: T) {
            this.view = view
        }

        fun detachView() {
            view = null
        }
    }
}
