/*
 * Builds the vnt_push_swipe event bundle: base fields, the given content, label propustit and
 * action element_swipe in the interactions group, with no description key.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
internal class EventPushSwipe(
	private val eventContent: String
) : PushSdkEvent(
	"vnt_push_swipe"
) {
	override fun toBundle(): Bundle {
		val bundle = super.toBundle()
		bundle.putAll(
			bundleOf(
				"eventContent" to eventContent,
				"eventLabel" to "propustit",
				"eventAction" to "element_swipe",
				"actionGroup" to "interactions"
			)
		)
		return bundle
	}
}
