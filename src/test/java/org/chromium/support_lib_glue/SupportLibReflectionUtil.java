package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host stand-in for the WebView APK's support-library glue, which androidx.webkit looks up in the
 * WebView class loader (Robolectric has no WebView APK; {@code smart.news.world.main.HostWebView}
 * hands out the class loader). It supports one feature, algorithmic darkening, and keeps that flag
 * for each WebView's settings.
 */
public final class SupportLibReflectionUtil {

    /**
     * Weak keys let a settings object be collected with its WebView. The synchronized wrapper
     * covers calls from several threads.
     */
    private static final Map<Object, Boolean> DARKENING = Collections.synchronizedMap(new WeakHashMap<>());

    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler converter = (proxy, method, args) ->
                method.getName().equals("convertSettings") ? settings(args[0]) : null;
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    // Only this feature is advertised, so androidx.webkit reports every other
                    // feature as unsupported.
                    return new String[]{"ALGORITHMIC_DARKENING"};
                case "getWebkitToCompatConverter":
                    return converter;
                default:
                    return null;
            }
        };
    }

    private static InvocationHandler settings(Object webSettings) {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "setAlgorithmicDarkeningAllowed":
                    // args[0] is the boolean from the caller, boxed by the proxy.
                    DARKENING.put(webSettings, (Boolean) args[0]);
                    return null;
                case "isAlgorithmicDarkeningAllowed":
                    // Settings whose flag was never set read as not allowed.
                    return DARKENING.getOrDefault(webSettings, false);
                default:
                    return null;
            }
        };
    }
}
