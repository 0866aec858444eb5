package ru.telvolin.push.sdk

import android.net.Uri
import androidx.annotation.Keep
import java.net.URL
import ru.telvolin.components.domain.model.PushInfo

/**
 * Use this interface for handling custom links
 */
@Keep
interface PushUrlHandler {

    /**
     * Implement this method for :
     * 		if link is supported -> return true
     * 		if link is not supported -> return false
     */
    @Keep
    fun canHandle(uri: Uri): Boolean

    /**
     * Add callback for somehow handled link action
     *
     * @param uri contains incoming link from push
     * @param url associated url, null by default
     * @param callback should be called after work has been done
     */
    @Keep
    fun handle(uri: Uri, url: URL? = null, callback: (Boolean) -> Unit)

    /**
     * Variant taking PushInfo that returns its result directly, unlike the uri variant, which
     * reports through a callback.
     */
    @Keep
    fun handle(info: PushInfo): Boolean
}
