/*
 * Supplies the objects behind the Mps messaging path as plain factory methods that take their
 * dependencies as parameters. The account manager, app name and preferences feed
 * provideUidRepository, and the resulting UidRepository, together with the MpsApi and a
 * WorkManager, feeds providesMpsRepository. That repository is in turn what MpsInitializerImpl
 * receives. The preferences made here use their own file, separate from the files opened by the
 * other modules in this package.
 */
package ru.telvolin.push.di

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep
import androidx.work.WorkManager

import retrofit2.Retrofit

import ru.telvolin.push.data.network.api.UidApi
import ru.telvolin.push.di.qualifiers.NamedEndPoint
import ru.telvolin.push.mps.data.network.api.MpsApi
import ru.telvolin.push.mps.domain.repository.MpsRepository
import ru.telvolin.push.mps.domain.repository.MpsRepositoryImpl
import ru.telvolin.push.mps.service.core.MpsInitializer
import ru.telvolin.push.mps.service.core.MpsInitializerImpl
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.repository.uid.UidRepositoryImpl
import ru.telvolin.push.sdk.PushSdkClient

@Keep
internal class SdkMpsModule {

    /**
     * The package name is read from the context, while the app name arrives as a separate String.
     */
    fun provideUidRepository(
        appName: String,
        sharedPreferences: SharedPreferences,
        context: Context,
        uidApi: UidApi,
        accountManager: AccountManager
    ): UidRepository = UidRepositoryImpl(
        appName = appName,
        packageName = context.packageName,
        uidApi = uidApi,
        sharedPreferences = sharedPreferences,
        accountManager = accountManager
    )

    fun providesAccountManager(context: Context): AccountManager = AccountManager.get(context)

    /**
     * Exposes the app name as a bare String taken from PushSdkClient.
     */
    fun providesAppName(pushSdkClient: PushSdkClient): String = pushSdkClient.appName

    /**
     * This is the same "push_sdk" Retrofit qualifier that SdkNspkModule uses for NspkApi, so both
     * APIs share one endpoint setup.
     */
    fun providesMpsApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): MpsApi = retrofit.create(MpsApi::class.java)

    /**
     * Passes the application context rather than the given one, so the initializer never holds a
     * shorter-lived context.
     */
    fun providesMpsInitializer(context: Context, mpsRepository: MpsRepository): MpsInitializer = MpsInitializerImpl(context.applicationContext, mpsRepository)

    fun providesMpsRepository(
        uidRepository: UidRepository,
        mpsApi: MpsApi,
        workManager: WorkManager,
        sharedPreferences: SharedPreferences
    ): MpsRepository =
        MpsRepositoryImpl(
            mpsApi = mpsApi,
            uidRepository = uidRepository,
            workManager = workManager,
            sharedPreferences = sharedPreferences
        )

    /**
     * Opens the private file "mps.messaging" through the application context.
     */
    fun providesSharedPreferences(context: Context): SharedPreferences = context.applicationContext.getSharedPreferences("mps.messaging", Context.MODE_PRIVATE)
}
