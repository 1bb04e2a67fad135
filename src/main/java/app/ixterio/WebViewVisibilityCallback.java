package app.ixterio;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.tasks.TimeoutTask;

public final class WebViewVisibilityCallback implements ValueCallback {
    public final TimeoutTask task;

    public WebViewVisibilityCallback(TimeoutTask timeoutTask) {
        this.task = timeoutTask;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        TimeoutTask timeoutTask = this.task;
        if (str == null || !Boolean.parseBoolean(str)) {
            ((WebView) timeoutTask.target).setVisibility(0);
            return;
        }
        if (((BrowserWebViewClient) timeoutTask.owner).activity.tryShowInterstitial()) {
            ((BrowserWebViewClient) timeoutTask.owner).activity.adActionHandler = new CallbackDispatcher((WebView) timeoutTask.target, 2);
        } else {
            ((WebView) timeoutTask.target).setVisibility(0);
        }
    }
}
