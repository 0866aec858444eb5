package ru.telvolin.push.nspk

import android.app.ApplicationPackageManager
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * Robolectric answers getPackageGids for any name; a device throws NameNotFoundException for a
 * package that isn't installed, which is how NspkRepositoryImpl tells installed banks apart.
 */
@Implements(value = ApplicationPackageManager::class, isInAndroidSdk = false)
class InstalledPackagesShadow : ShadowApplicationPackageManager() {

    @Implementation
    override fun getPackageGids(packageName: String): IntArray {
        ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
            .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        return IntArray(0)
    }
}
