package smart.news.world.main;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host stand-in: Robolectric's WebView, whose provider has no class loader, hands out the one that
 * holds the WebView APK glue stand-in ({@code org.chromium.support_lib_glue.SupportLibReflectionUtil}).
 * robolectric.properties registers it for the tests and the start command.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {

    /**
     * Gives the test class loader, which holds the glue class the app looks up, instead of the
     * missing provider loader.
     */
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        return HostWebView.class.getClassLoader();
    }
}
