/*
 * Provides a placeholder MotionEvent and a way to run a block on the main thread.
 */
package ru.telvolin.components.utils

import android.os.Looper
import android.view.MotionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal val motionEventStub: MotionEvent get() = MotionEvent.obtain(0, 0, 0, 0f, 0f, 0)

internal fun runOnUiThread(op: () -> Unit) {
    // Already on the main thread, the block runs synchronously; otherwise it is posted and this
    // returns at once.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        op.invoke()
    } else CoroutineScope(Dispatchers.Main + Job()).launch {
        op.invoke()
    }
}
