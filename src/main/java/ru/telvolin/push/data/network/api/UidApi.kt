/*
 * Retrofit endpoint that uploads an installation identifier, wrapped in UidSaveRequest, to
 * installation/save.
 */
package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.telvolin.push.data.network.uid.UidSaveRequest

@Keep
internal interface UidApi {

    /**
     * With the default version, the full relative path is v1/installation/save.
     */
    @POST("{version}/installation/save")
    suspend fun uploadUid(
        @Body request: UidSaveRequest,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
