package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Класс для отправки контекста работы с сообщениями плагина пакетного получения push-сообщений
 *
 * @property mpsToken MPS токен
 * @property messages Список ID обработанных сообщений
 */
@Keep
data class MessageAckRequest(
    @SerializedName("token")
    @Expose
    val mpsToken: String,
    @SerializedName("messages")
    @Expose
    val messages: List<String>,
    @SerializedName("context")
    @Expose
    val context: String? = null
)
