package ru.telvolin.push.mps.domain.model

/**
 * Класс для получения контекста работы с сообщениями плагина пакетного получения push-сообщений
 */
data class MessageAckResponse(val context: String)
