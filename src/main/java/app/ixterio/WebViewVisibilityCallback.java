/*
 * Receives the result of a JavaScript check run for ArticleCheckTask and decides whether to show
 * the WebView now or after an interstitial ad.
 */
package app.ixterio;

import android.view.View;
import android.webkit.ValueCallback;

import app.tasks.ArticleCheckTask;

public final class WebViewVisibilityCallback implements ValueCallback {
    public final ArticleCheckTask task;

    public WebViewVisibilityCallback(ArticleCheckTask articleCheck) {
        this.task = articleCheck;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        ArticleCheckTask articleCheck = this.task;
        // The value arrives as a string, and only "true" (case ignored) counts. null, "false",
        // "null" or any other value shows the WebView at once.
        if (str == null || !Boolean.parseBoolean(str)) {
            articleCheck.webView.setVisibility(View.VISIBLE);
            return;
        }
        // If an interstitial is shown, visibility is left as it is and a CallbackDispatcher for
        // the WebView is stored as the pending action. If none is shown, the page is made visible
        // now.
        if (articleCheck.client.activity.tryShowInterstitial()) {
            articleCheck.client.activity.adActionHandler = new CallbackDispatcher(articleCheck.webView, 2);
        } else {
            articleCheck.webView.setVisibility(View.VISIBLE);
        }
    }
}
