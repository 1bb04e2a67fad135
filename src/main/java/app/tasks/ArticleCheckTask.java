package app.tasks;

import android.view.View;
import android.webkit.WebView;

import app.ixterio.BrowserWebViewClient;
import app.ixterio.WebViewVisibilityCallback;

/**
 * Posted when a Google News page changes its URL: hides the WebView and asks the page whether it
 * now shows an article; WebViewVisibilityCallback shows the WebView again or defers it behind an
 * interstitial.
 */
public final class ArticleCheckTask implements Runnable {
    public final BrowserWebViewClient client;
    public final WebView webView;

    public ArticleCheckTask(BrowserWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        // The WebView is hidden first so the page is not seen before the callback decides.
        webView.setVisibility(View.INVISIBLE);
        // The callback receives the result as the string "true" or "false".
        webView.evaluateJavascript("window.location.href.indexOf('/articles/') >= 0", new WebViewVisibilityCallback(this));
    }
}
