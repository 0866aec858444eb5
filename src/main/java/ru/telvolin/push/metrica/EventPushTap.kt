/*
 * Builds the vnt_push_tap bundle: base fields, the caller's content and description, fixed
 * element_tap values, then push info from the extras.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
internal class EventPushTap(
	private val eventContent: String,
	private val gtmDesc: String,
	private val pushExtras: Bundle
) : PushSdkEvent(
	"vnt_push_tap"
) {
	override fun toBundle(): Bundle {
		val bundle = super.toBundle()
		bundle.putAll(
			bundleOf(
				"eventContent" to eventContent,
				"eventLabel" to "push_notification",
				"eventAction" to "element_tap",
				"actionGroup" to "conversions",
				"gtm_desc" to gtmDesc
			)
		)
		// Nothing is added when the extras hold no push info.
		bundle.putAll(collectKionExtras(pushExtras))
		return bundle
	}
}
