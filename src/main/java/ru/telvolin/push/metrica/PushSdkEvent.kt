/*
 * Base type for SDK analytics events: each one fixes its name and creation time, and subclasses
 * extend toBundle with their own keys.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import java.util.Date
import ru.telvolin.push.utils.extensions.pushInfo

@Keep
abstract class PushSdkEvent {

	val name: String
	var userId: String? = null
		private set
	/**
	 * Milliseconds since the epoch, taken once when the event object is created, not when the
	 * bundle is built.
	 */
	val timeStamp: Long = Date().time

	open fun toBundle(): Bundle = bundleOf(
		"eventName" to name,
		"eventCategory" to "push_notification",
		"timeStamp" to timeStamp.toString(),
		"touchPoint" to "sdk",
		"screenName" to "/main",
		"eco" to "ums"
	)

	fun collectKionExtras(bundle: Bundle): Bundle {
		return bundle.pushInfo?.let {
			bundleOf(
				"ums_push_title" to it.title,
				"ums_push_body" to it.text,
				"ums_push_url" to it.url
			)
		} ?: Bundle()
	}

	constructor(name: String) {
		this.name = name
	}
}
