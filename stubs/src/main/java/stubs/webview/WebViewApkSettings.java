package stubs.webview;

import android.webkit.WebSettings;
import androidx.webkit.WebSettingsCompat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the WebView APK's part, for tests and the example app only (a Robolectric shadow).
 * Robolectric has no WebView APK, and androidx.webkit takes the algorithmic darkening setting only
 * through one (though it reports the feature from the framework level): this stands in for an
 * APK that takes it. Needs androidx.webkit among the instrumented packages.
 */
@Implements(WebSettingsCompat.class)
public class WebViewApkSettings {

    public static Boolean algorithmicDarkeningAllowed;

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        algorithmicDarkeningAllowed = allow;
    }
}
