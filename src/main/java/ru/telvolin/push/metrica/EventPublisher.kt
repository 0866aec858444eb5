/*
 * Logs each SDK analytics event and hands it, through runOnUiThread, to the single listener
 * currently set.
 */
package ru.telvolin.push.metrica

import androidx.annotation.Keep
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.runOnUiThread

@Keep
internal class EventPublisher : PushSdkEventPublisher {

	private var eventListener: PushSdkEventListener? = null

	override fun onPushSdkEvent(event: PushSdkEvent) {
		Logging.d("$TAG.onPushSdkEvent with ${event.name}")

		// Without a listener the event is only logged and dropped, not queued.
		eventListener?.run { runOnUiThread { onPushSdkEvent(event) } }
	}

	/**
	 * A later call replaces any earlier listener.
	 */
	override fun setListener(listener: PushSdkEventListener) {
		eventListener = listener
	}

	companion object {

		private const val TAG = "EventPublisher"
	}
}
