/*
 * Logs each outgoing request's URL without its query and then passes the request on. When the URL
 * text contains "access_token", it first adds a form-urlencoded Content-Type header.
 */
package ru.telvolin.components.data.network

import androidx.annotation.Keep

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

import ru.telvolin.components.utils.Logging

@Keep
internal class WebInterceptor : Interceptor {

    companion object {
        private const val TAG = "WebInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        Logging.d("$TAG.intercept")
        val newRequest = chain.request()
            .let { request ->
                val url = request.url.toString()
                // The match is on the whole URL string, so the text in either the path or the
                // query counts; method and body are carried over unchanged.
                if (url.contains("access_token")) {
                    request.newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .method(request.method, request.body)
                } else {
                    request.newBuilder()
                }
            }.build()
        // The query is left out of the log as it may carry tokens
        Logging.d("$TAG requested url: '${newRequest.url.newBuilder().query(null).build()}'")

        return chain.proceed(newRequest)
    }

    /**
     * Copies the request, writes its body into an okio Buffer and logs it as UTF-8. A request with
     * no body logs nothing, and any exception is logged instead of thrown.
     */
    private fun Request.printBody() = kotlin.runCatching {
        with(newBuilder().build()) {
            val buffer = Buffer()
            this.body?.let {
                it.writeTo(buffer)
                Logging.d("$TAG request: ${buffer.readUtf8()}")
            }
        }
    }.onFailure { Logging.e(it) }
}
