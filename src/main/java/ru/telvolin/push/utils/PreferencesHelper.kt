package ru.telvolin.push.utils

import android.content.SharedPreferences
import androidx.annotation.Keep
import kotlin.reflect.KClass
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set

/**
 * Вспомогательный класс для стандартных Pref'ов
 * Позволяет сохранять значения любого типа при условии, что
 * использовать их можно в сериализованной и десереализованной форме
 */
@Keep
class PreferencesHelper(val preferences: SharedPreferences) {
    /**
     * Получить из сетов значение по типу, если тип не поддерживается, то выполняется десериализация из Json
     * @param key ключ
     * @return значение
     */
    inline fun <reified T : Any> get(key: String): T? =
        try {
            // Types the extension stores natively are read directly. Other types make it throw
            // TypeNotSupportedException, and the value is then read back from a stored string.
            preferences.getOrNull(key, T::class)
        } catch (e: TypeNotSupportedException) {
            //Тип не поддерживается преференсами, пробуем десериализовать из Json
            getFromJson(key, T::class)
        }

    /**
     * Получить из сетов значение по типу из строки Json
     * @param key ключ
     * @param clazz тип
     * @return значение
     */
    fun <T : Any> get(key: String, clazz: KClass<T>): T? =
        preferences.getOrNull(key, String::class)
            ?.let { value ->
                try {
                    // javaObjectType gives the boxed class for primitives, so Int becomes
                    // java.lang.Integer. Only JsonSyntaxException turns into null here; any other exception
                    // reaches the caller, unlike in getFromJson.
                    Gson().fromJson(value, clazz.javaObjectType)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }

    /**
     * Получить из сетов значение по ключу и попробовать десериализовать из Json
     * @param key ключ
     * @return значение
     */
    fun <T : Any> getFromJson(key: String, clazz: KClass<T>): T? = runCatching {
        // runCatching turns any failure, including a value stored under another type, into null.
        preferences.getOrNull(key, String::class)
            ?.let { value -> Gson().fromJson(value, clazz.javaObjectType) }
    }.getOrNull()

    /**
     * Положить в сет значение, если тип нельзя сохранить в преференсы, то значение сериализуется в Json и сохраняется в виде строки
     * @param key ключ
     * @param value значение
     */
    inline fun <reified T : Any> put(key: String, value: T) {
        try {
            // The fallback stores Gson().toJson of the value as a String under the same key. A later get
            // with the same T fails the same way and goes to getFromJson, so it finds that string.
            preferences.set(key, value)
        } catch (e: TypeNotSupportedException) {
            //Ошибка добавления в преференсы, зафиксируем это значение как String
            put(key, value, T::class)
        }
    }

    /**
     * Положить в сет значение, сериализовать в литеральное представление
     * @param key ключ
     * @param value значения
     * @param clazz тип
     */
    fun <T : Any> put(key: String, value: T, clazz: KClass<T>) =
        preferences.set(key, Gson().toJson(value, clazz.javaObjectType))

    /**
     * Удалить из сетов значение по ключу
     * @param key ключ
     */
    fun remove(key: String) = preferences.edit().remove(key).apply()
}
