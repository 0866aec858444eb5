/*
 * Checks that SettingsRepository.get chooses its variant from the context's package name. The
 * plain test context gets SettingsRepositoryStub. A wrapper that reports the push app's package
 * gets SettingsRepositoryImpl, whose host, watchdog duration and roaming flag read back as saved.
 */
package ru.telvolin.components.domain.repos.settings

import android.content.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestHost

/** Job N: the push app keeps its settings; other hosts get the stub's fixed values. */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {

    @Test
    fun `only the push app gets settings that keep what is saved`() {
        // Resetting instance before each get makes it choose again instead of handing back the
        // earlier result.
        SettingsRepository.instance = null
        assertSame(SettingsRepositoryStub, SettingsRepository.get(TestHost.context))

        SettingsRepository.instance = null
        val pushApp = object : ContextWrapper(TestHost.context) {
            override fun getPackageName() = "ru.telvolin.pushapp"
        }
        val settings = SettingsRepository.get(pushApp)
        assertTrue(settings is SettingsRepositoryImpl)
        // Reset once more, so the Impl chosen here is not left behind for later calls.
        SettingsRepository.instance = null

        // The default host, read before anything is saved.
        assertEquals("https://push-sdk.example/", settings.readSdkHostName())
        settings.saveSdkHostName("http://127.0.0.1:8080/")
        settings.saveWatchdogDuration(15)
        settings.saveRoaming(true)
        assertEquals("http://127.0.0.1:8080/", settings.readSdkHostName())
        assertEquals(15L, settings.readWatchdogDuration())
        assertTrue(settings.readRoaming())

        // The stub keeps nothing: roaming reads false even right after true is saved.
        SettingsRepositoryStub.saveRoaming(true)
        assertFalse(SettingsRepositoryStub.readRoaming())
    }
}
