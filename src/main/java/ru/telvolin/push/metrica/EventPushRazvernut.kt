/*
 * Builds the vnt_push_razvernut event bundle from the base fields, the given content and fixed
 * label, action and interactions-group values; no description key is added.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
internal class EventPushRazvernut(
	private val eventContent: String
) : PushSdkEvent(
	"vnt_push_razvernut"
) {
	override fun toBundle(): Bundle {
		val bundle = super.toBundle()
		bundle.putAll(
			bundleOf(
				"eventContent" to eventContent,
				"eventLabel" to "razvernut",
				"eventAction" to "element_tap",
				"actionGroup" to "interactions"
			)
		)
		return bundle
	}
}
