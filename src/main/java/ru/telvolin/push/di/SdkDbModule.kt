/*
 * Provides a database provider built on the given context, plus a notification DAO whose
 * implementation depends on an SDK flag.
 */
package ru.telvolin.push.di

import android.content.Context

import androidx.annotation.Keep

import ru.telvolin.push.data.db.DbProvider
import ru.telvolin.push.data.db.DbProviderImpl
import ru.telvolin.push.repeater.domain.repository.NotificationDao
import ru.telvolin.push.repeater.domain.repository.NotificationDaoImpl
import ru.telvolin.push.repeater.domain.repository.NotificationDaoStub
import ru.telvolin.push.sdk.PushSdk

@Keep
class SdkDbModule {

    fun providesDb(context: Context): DbProvider {
        return DbProviderImpl(context)
    }

    fun providesNotificationDao(dbProvider: DbProvider): NotificationDao {
        // The flag is read at the moment this is called. When it is false a stub is returned and
        // the db provider is not used.
        return if (PushSdk.isPushOnTopEnabled) NotificationDaoImpl(dbProvider) else NotificationDaoStub()
    }
}
