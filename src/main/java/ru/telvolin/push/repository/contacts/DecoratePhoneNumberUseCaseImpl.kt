/*
 * Rewrites phone placeholders in a push message Bundle with the matching contact's name or, if
 * none is found, the number's masked form. Four text fields are each rewritten in place.
 */
package ru.telvolin.push.repository.contacts

import android.os.Bundle
import androidx.annotation.Keep
import ru.telvolin.push.data.model.Phone
import ru.telvolin.push.utils.extensions.asEntry

@Keep
class DecoratePhoneNumberUseCaseImpl(
    private val contactsRepository: ContactsRepository
) : DecoratePhoneNumberUseCase {

    companion object {
        private const val MIN_PHONE_LEN: Int = 6
    }

    private suspend fun decoratePhoneNumbers(source: String): String {
        // Whole tokens only: '%%+79991234567%%' matches, but a token with trailing punctuation
        // does not, since the text is split on single spaces.
        val regex = "^%%(\\+7)?[0-9]{6,}%%$".toRegex()
        return source
            .split(" ")
            .asSequence()
            .filter { it.matches(regex) }
            .associateWith { w -> Phone.fromPlaceholder(w) }
            .map { (k, phone) ->
                contactsRepository.findContactByPhoneNumber(phone.number)
                    .let { if (it.id != "") k to it.name else k to phone.masked }
                    .asEntry
            }
            .replacePlaceholders(source)
    }

    private fun List<Map.Entry<String, String>>.replacePlaceholders(s: String): String =
        when {
            this.isEmpty() -> s
            else -> drop(1).replacePlaceholders(s).replace(first().key, first().value)
        }

    override suspend fun decorate(message: Bundle) {
        listOf("title", "title-open", "text", "text-open")
            .asSequence()
            .mapNotNull { fl -> message.getString(fl)?.let { (fl to it).asEntry } }
            .forEach {
                message.putString(it.key, decoratePhoneNumbers(it.value))
            }
    }
}
