/*
 * Parses a fetched MPS message from JSON with Gson and checks the intent its data turns into. Each
 * payload key becomes a string extra, the title fields gain an "MPS: " prefix, and an
 * MPS_MESSAGE_TYPE extra marks the intent as a push.
 */
package ru.telvolin.push.mps.domain.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A fetched MPS message's payload becomes the intent delivered as a push. */
@RunWith(RobolectricTestRunner::class)
class MpsFetchedMessageTest {

    @Test
    fun `the payload becomes a push intent whose titles are marked as MPS`() {
        val message = Gson().fromJson(
            """{"messageID":"m1","createdAt":"2025-01-01T00:00:00Z","data":{"payload":
                {"inform-id":"7","title":"Hi","title-open":"Open","text":"Body","url":"https://example.org/"}}}""",
            MpsFetchedMessage::class.java,
        )
        val extras = message.data!!.toIntent()!!.extras!!

        // The exact key set shows nothing else is added; messageID and createdAt stay out of the
        // extras.
        assertEquals(setOf("inform-id", "title", "title-open", "text", "url", "MPS_MESSAGE_TYPE"), extras.keySet())
        assertEquals("MPS: Hi", extras.getString("title"))
        assertEquals("MPS: Open", extras.getString("title-open"))
        assertEquals("Body", extras.getString("text"))
        assertEquals("7", extras.getString("inform-id"))
        assertEquals("MPS_MESSAGE_TYPE_PUSH", extras.getString("MPS_MESSAGE_TYPE"))
        // An MpsPush built from two nulls yields no intent, so a caller has to handle null.
        assertNull(MpsPush(null, null).toIntent())
    }
}
