package app.tasks;

import android.view.View;
import android.webkit.WebView;

import app.ixterio.WebViewVisibilityCallback;

/**
 * Posted when a Google News page changes its URL: hides the WebView and asks the page whether it
 * now shows an article; WebViewVisibilityCallback shows the WebView again or defers it behind an
 * interstitial.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public TimeoutTask(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        WebView webView = (WebView) target;
        webView.setVisibility(View.INVISIBLE);
        webView.evaluateJavascript("window.location.href.indexOf('/articles/') >= 0", new WebViewVisibilityCallback(this));
    }
}
