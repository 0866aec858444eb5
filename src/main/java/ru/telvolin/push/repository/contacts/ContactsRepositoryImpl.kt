/*
 * Resolves a phone number to a device contact by scanning mobile numbers in the contacts provider.
 * The lookup checks READ_CONTACTS, strips '+' and delegates to the cursor scan. Missing
 * permission, no match or any thrown error yield a fallback contact with an empty id and the input
 * number.
 */
package ru.telvolin.push.repository.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import ru.telvolin.push.data.model.Contact
import ru.telvolin.push.data.model.Phone
import ru.telvolin.push.sdk.PushSdk

@Keep
class ContactsRepositoryImpl(private val context: Context) : ContactsRepository {

    companion object {
        private const val TAG = "ContactsRepository"

        /**
         * Indexes into PROJECTION: 1 is RAW_CONTACT_ID, 2 is DISPLAY_NAME and 3 is NUMBER, so
         * reordering PROJECTION shifts them.
         */
        private const val COL_IDX_CONTACT_ID = 1
        private const val COL_IDX_NAME = 2
        private const val COL_IDX_NUMBER = 3

        private val PROJECTION = arrayOf(
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE
        )

        /**
         * Keeps only rows that have a phone number and whose type is mobile, so other number types
         * are never matched.
         */
        private const val SELECTION = "${ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER} = '1' AND " +
                "${ContactsContract.CommonDataKinds.Phone.TYPE} = '${ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE}'"
    }

    // region Pubic functions
    /**
     * Определяем разрешения перед запросом контактов
     */
    private fun checkReadContactsPermissions() = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.READ_CONTACTS
    ) == PackageManager.PERMISSION_GRANTED

    override suspend fun findContactByPhoneNumber(phoneNumber: String): Contact {
        val default = Contact("", phoneNumber, Phone.fromNumber(phoneNumber))
        return runCatching {
            when {
                !checkReadContactsPermissions() -> default
                else -> findMatchContact(phoneNumber.replace("+", "")) ?: default
            }
        }.onFailure {
            PushSdk.err(it.message.toString())
        }.getOrDefault(default)
    }

    //endregion
    //region Private functions

    // Returns the first mobile contact whose normalized number contains the given one, closing the cursor
    private fun findMatchContact(phoneNumber: String): Contact? {
        // A null cursor becomes an exception, which the caller's runCatching logs and swaps for
        // the fallback.
        val cursor = context.applicationContext.contentResolver
            .query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                SELECTION,
                null,
                null
            ) ?: throw RuntimeException("ContactsRepository Unable to execute query to contacts provider")
        return cursor.use {
            while (it.moveToNext()) {
                // Only spaces and hyphens are removed: a stored '+7 999 123-45-67' becomes
                // '+79991234567', which contains the stripped query '79991234567'. Parentheses or
                // a leading 8 are kept, so '8 (999) 123-45-67' does not match.
                val number = it.getString(COL_IDX_NUMBER)
                    .replace(" ", "")
                    .replace("-", "")
                if (number.contains(phoneNumber)) {
                    // Returning from use closes the cursor on the first match; rows come in
                    // provider order because no sort is given.
                    return@use Contact(
                        id = it.getString(COL_IDX_CONTACT_ID),
                        name = it.getString(COL_IDX_NAME),
                        phone = Phone.fromNumber(number)
                    )
                }
            }
            null
        }
    }

    //endregion
}
