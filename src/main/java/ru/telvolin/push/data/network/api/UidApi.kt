package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import ff.Response
import hf.Body
import hf.POST
import hf.Path
import ru.telvolin.push.data.network.uid.UidSaveRequest

@Keep
internal interface UidApi {

    /**
     * Resolves to v1/installation/save unless another version is given.
     */
    @POST("{version}/installation/save")
    suspend fun uploadUid(
        @Body request: UidSaveRequest,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
