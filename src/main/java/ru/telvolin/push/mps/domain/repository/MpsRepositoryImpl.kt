/*
 * Keeps a push-service token stored as JSON in SharedPreferences and uses it to fetch and
 * acknowledge messages over the network. requestOrUpdateMpsToken sends the app name, SDK uid and
 * any stored token, then saves the returned token if it changed. fetchMessages and ackMessages use
 * the stored token first and request one only when none is readable. Acknowledgement is queued as
 * WorkManager work rather than sent directly, and every public suspend call returns failures as a
 * Result.
 */
package ru.telvolin.push.mps.domain.repository

import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import ru.telvolin.push.mps.data.network.api.MpsApi
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenRequest
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenResponse
import ru.telvolin.push.mps.data.network.entities.MessageFetchRequest
import ru.telvolin.push.mps.data.network.entities.MessageFetchResponse
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeAckMessagesWorker
import ru.telvolin.push.mps.domain.model.MpsFetchedMessage
import ru.telvolin.push.mps.domain.model.MpsToken
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.utils.Logging
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set

@Keep
internal class MpsRepositoryImpl(
    private val mpsApi: MpsApi,
    private val uidRepository: UidRepository,
    private val workManager: WorkManager,
    private val sharedPreferences: SharedPreferences
) : MpsRepository {

    override fun getMpsToken(): MpsToken? {
        // Missing entries and text that is not valid JSON both give null, so a corrupt stored
        // token is treated like no token.
        return sharedPreferences.getOrNull("mps_token", String::class)?.let {
            try {
                Gson().fromJson(it, MpsToken::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * A corrupt stored value therefore also counts as a first start.
     */
    override fun isFirstStart(): Boolean = getMpsToken() == null

    override suspend fun requestOrUpdateMpsToken(): Result<String> = runCatching {
        Logging.d("started")
        // A null current token is sent as is, so the same request serves both issuing and
        // updating.
        val currentMpsToken = getMpsToken()?.token
        val req = GetMpsTokenRequest(
            uidRepository.appName,
            uidRepository.sdkUid.uid,
            currentMpsToken
        )
        val response = mpsApi.requestOrUpdateMpsToken(req)
        if (response.isSuccessful) {
            val bodyResp = response.body()
            // A successful status with no body or a null token still ends as a failed Result.
            val mpsToken = bodyResp?.mpsToken ?: throw Exception(ILLEGAL_RESPONSE_ERROR)
            // Saving only on change keeps the stored timestamp at the time this token was first
            // received.
            if (mpsToken != currentMpsToken) {
                setMpsToken(MpsToken(mpsToken, System.currentTimeMillis()))
            }
            mpsToken
        } else {
            val code = response.code()
            // Unmapped codes use the fallback text, e.g. an unmapped 503 gives "Unknown error
            // occurred with code 503".
            val errMessage = "${GetMpsTokenResponse.errors[code] ?: UNKNOWN_ERROR} with code $code"
            throw RuntimeException(errMessage)
        }
    }

    override suspend fun fetchMessages(): Result<List<MpsFetchedMessage>> = runCatching {
        // A failed token request becomes null through getOrNull and then an IllegalStateException,
        // which runCatching turns into a failed Result.
        val mpsToken = getMpsToken()?.token ?: requestOrUpdateMpsToken().getOrNull()
            ?: throw IllegalStateException("Has no valid mpsToken.")
        val req = MessageFetchRequest(mpsToken)
        val response = mpsApi.fetchMessages(req)
        if (response.isSuccessful) {
            // A successful response with no body or no list yields an empty list, not a failure.
            response.body()?.messages ?: emptyList()
        } else {
            val code = response.code()
            val errMessage = "${MessageFetchResponse.errors[code] ?: UNKNOWN_ERROR} with code $code"
            throw RuntimeException(errMessage)
        }
    }

    override suspend fun ackMessages(ids: List<String>): Result<Unit> = runCatching {
        val mpsToken = getMpsToken()?.token ?: requestOrUpdateMpsToken().getOrNull()
            ?: throw IllegalStateException("Has no valid mpsToken.")
        // The ids and the token reach the worker as input data under the keys "ids" and "token".
        val data: Data = Data.Builder()
            .putStringArray("ids", ids.toTypedArray())
            .putString("token", mpsToken)
            .build()

        // The ack runs only once the worker's constraints are met, so this call can succeed before
        // anything is sent.
        val workRequest = OneTimeWorkRequestBuilder<OneTimeAckMessagesWorker>()
            .setConstraints(OneTimeAckMessagesWorker.constraints)
            .setInputData(data)
            .build()

        // uniqueName is new on each read, so KEEP never meets a pending ack and each call enqueues
        // its own work. The result future is not awaited.
        workManager
            .enqueueUniqueWork(
                OneTimeAckMessagesWorker.uniqueName,
                ExistingWorkPolicy.KEEP,
                workRequest
            ).result
    }

    private fun checkNotExpired(mpsToken: String, ttl: Long): Boolean {
        return true
    }

    private fun setMpsToken(new: MpsToken) {
        // The whole MpsToken is written as JSON, the same form getMpsToken parses back.
        sharedPreferences.set("mps_token", Gson().toJson(new, MpsToken::class.java))
    }

    private inline fun <reified T> readFromCache(key: String): T? {
        val cached = sharedPreferences.getOrNull(key, String::class)
        return if (cached != null) {
            try {
                Gson().fromJson(cached, T::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } else {
            null
        }
    }

    private inline fun <reified T> writeToCache(response: T, key: String) {
        sharedPreferences.set(key, Gson().toJson(response, T::class.java))
    }

    companion object {
        /**
         * These are the texts of the failure exceptions thrown above.
         */
        private const val UNKNOWN_ERROR = "Unknown error occurred"
        private const val ILLEGAL_RESPONSE_ERROR = "Illegal response body"
    }
}
