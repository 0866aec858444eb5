/*
 * Builds the vnt_push_play_tap event bundle: base fields plus fixed video, play and button_tap
 * values in the conversions group, and the given description.
 */
package ru.telvolin.push.metrica

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
internal class EventPushPlayTap(
	private val gtmDesc: String
) : PushSdkEvent(
	"vnt_push_play_tap"
) {
	override fun toBundle(): Bundle {
		val bundle = super.toBundle()
		bundle.putAll(
			bundleOf(
				"eventContent" to "video",
				"eventLabel" to "play",
				"eventAction" to "button_tap",
				"actionGroup" to "conversions",
				"gtm_desc" to gtmDesc
			)
		)
		return bundle
	}
}
