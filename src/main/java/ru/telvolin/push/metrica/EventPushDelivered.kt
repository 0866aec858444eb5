/*
 * Builds the bundle for the vnt_push_delivered event from the base fields, the caller's content,
 * label and description, and fixed action values.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
internal class EventPushDelivered(
	private val eventContent: String,
	private val eventLabel: String,
	private val gtmDesc: String,
	private val pushExtras: Bundle
) : PushSdkEvent(
	"vnt_push_delivered"
) {
	override fun toBundle(): Bundle {
		val bundle = super.toBundle()
		bundle.putAll(
			bundleOf(
				"eventContent" to eventContent,
				"eventLabel" to eventLabel,
				"eventAction" to "push_delivered",
				"actionGroup" to "non_interactions",
				"gtm_desc" to gtmDesc
			)
		)
		// Nothing is added when the extras hold no push info.
		bundle.putAll(collectKionExtras(pushExtras))
		return bundle
	}
}
