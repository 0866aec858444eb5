/*
 * WorkManager job that acknowledges fetched messages with the MPS server. The caller supplies the
 * token and the message ids in the input data under KEY_MPS_TOKEN and KEY_MESSAGES_IDS. doWork
 * injects its dependencies, wraps the token and ids in a MessageAckRequest and sends it through
 * MpsApi, then maps the reply to a WorkManager result. The companion's constraints and uniqueName
 * are built anew on every read.
 */
package ru.telvolin.push.mps.domain.interactors.workers

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import java.util.UUID
import javax.inject.Inject
import ru.telvolin.push.data.domain.TokensInteractor
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.mps.data.network.api.MpsApi
import ru.telvolin.push.mps.domain.model.MessageAckRequest
import ru.telvolin.push.utils.PreferencesHelper

@Keep
class OneTimeAckMessagesWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        const val KEY_MESSAGES_IDS = "ids"
        const val KEY_MPS_TOKEN = "token"

        val constraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        /**
         * A random UUID is drawn on each read, so two reads never return the same name.
         */
        val uniqueName: String
            get() = "ru.telvolin.push:${UUID.randomUUID()}"
    }

    @Inject
    internal lateinit var mpsApi: MpsApi

    @Inject
    lateinit var tokensInteractor: TokensInteractor

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override suspend fun doWork(): Result {

        // Fills the @Inject fields; it has to run before mpsApi is read, or the lateinit access
        // throws.
        SdkInjector.inject(this)

        val idsArray: Array<String>? = inputData.getStringArray(KEY_MESSAGES_IDS)
        val mpsToken: String? = inputData.getString(KEY_MPS_TOKEN)

        // Nothing to acknowledge without a token and at least one message id
        if (mpsToken == null || idsArray == null || idsArray.isEmpty()) {
            // A permanent failure with no retry, since a rerun would read the same input.
            return Result.failure()
        }

        val messageAckRequest = MessageAckRequest(mpsToken, idsArray.toList())
        val response = mpsApi.ackMessages(messageAckRequest)

        return if (response.isSuccessful) {
            Result.success()
        } else {
            // An unsuccessful reply is retried under WorkManager's backoff; exceptions from
            // ackMessages are not caught here and leave doWork.
            Result.retry()
        }
    }
}
