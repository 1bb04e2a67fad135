/*
 * Handles page events for the browser's WebView on behalf of BrowserActivity. Requests to hosts on
 * the ad list get an empty response, and the per-host answer is cached for all request threads.
 * Each finished page is written to the history table under a day-stamped URL, and then the site
 * list is refreshed. Link taps are checked in turn for Google News scroll and locale, for
 * app-scheme intents that leave the browser, and for an interstitial ad that defers the load.
 * desktopMode forces a 1024 px viewport.
 */
package app.ixterio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.SiteDatabase;
import app.dialog.AppPrefs;
import app.dialog.AdBlockList;
import app.dialog.UriSchemes;
import app.model.SiteRecord;
import app.sites.SiteManager;
import app.tasks.ArticleCheckTask;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class BrowserWebViewClient extends WebViewClient {
    public final BrowserActivity activity;
    /**
     * Set once at construction; when true, every loaded resource triggers the viewport rewrite in
     * onLoadResource.
     */
    public final boolean desktopMode;
    // Filled from the WebView's request threads, which may run at once.
    public final Map hostBlockCache = Collections.synchronizedMap(new HashMap());

    public BrowserWebViewClient(BrowserActivity browserActivity, boolean z) {
        this.activity = browserActivity;
        this.desktopMode = z;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        super.doUpdateVisitedHistory(webView, str, z);
        BrowserActivity browserActivity = this.activity;
        // Runs only when ads on URL click are on and lastLoadedUrl is a Google News URL.
        // ArticleCheckTask gets this client and the WebView, and runs 700 ms later on the current
        // thread's looper.
        if (AppPrefs.shouldShowAdsOnUrlClick(browserActivity.getApplicationContext()) && BrowserActivity.isGoogleNewsUrl(browserActivity.lastLoadedUrl)) {
            new Handler().postDelayed(new ArticleCheckTask(this, webView), 700);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
        // Runs on every resource load, so the viewport is set again each time one arrives. The
        // scale fits a 1024 px layout into the real width: with clientWidth 412, the initial scale
        // is 412/1024, about 0.40.
        if (this.desktopMode) {
            String str2 = "document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=" + "1024" + "px, initial-scale=' + (document.documentElement.clientWidth / " + "1024" + "));";
            webView.evaluateJavascript(str2, null);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        BrowserActivity browserActivity = this.activity;
        SwipeRefreshLayout swipeRefreshLayout = browserActivity.swipeRefreshLayout;
        // Stops the pull-to-refresh spinner, if that layout exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The stamp is day.month without zero padding, so 5 March gives "5.3". The title becomes
        // "5.3 | Page title", cut to 75 characters plus "...", so it is at most 78 characters.
        String str2 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "." + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        String concat = str2 + " | " + browserActivity.webView.getTitle();
        if (concat.length() > 75) {
            concat = concat.substring(0, 75) + "...";
        }
        String str3 = browserActivity.webView.getOriginalUrl().replace("#" + str2, "");
        SiteRecord siteRecord = new SiteRecord(str3 + "#" + str2, "", concat);
        siteRecord.isHistory = true;
        // isHistory was set just above. The table is therefore favorites or bookmarks if the
        // constructor set those flags, and history otherwise; the country-code table is never
        // reached here.
        SiteManager.insertSite(siteRecord.isFavorite ? new SiteDatabase(browserActivity, "favorites")
                : siteRecord.isBookmark ? new SiteDatabase(browserActivity, "bookmarks")
                : siteRecord.isHistory ? new SiteDatabase(browserActivity, "history")
                : new SiteDatabase(browserActivity, siteRecord.countryCode), siteRecord);
        browserActivity.refreshSites();
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        boolean z;
        // With the ad blocker off, every request goes to the default handling.
        if (this.activity.adBlockerEnabled) {
            String host = Uri.parse(webResourceRequest.getUrl().toString()).getHost();
            Map hashMap = this.hostBlockCache;
            // Each host is looked up in AdBlockList once and the answer is cached. Two threads may
            // both look up a new host, which only stores the same result twice.
            if (!hashMap.containsKey(host)) {
                z = AdBlockList.isAdServer(host);
                hashMap.put(host, Boolean.valueOf(z));
            } else {
                z = ((Boolean) hashMap.get(host)).booleanValue();
            }
        } else {
            z = false;
        }
        // A blocked request gets an empty text/plain body, so the page sees an empty load rather
        // than a network error.
        return z ? new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes())) : super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        BrowserActivity browserActivity = this.activity;
        boolean isGoogleNewsUrl = BrowserActivity.isGoogleNewsUrl(uri);
        // The scroll is saved before leaving a Google News page so onProgressChanged can restore
        // it.
        if (isGoogleNewsUrl) {
            browserActivity.savedScrollX = webView.getScrollX();
            browserActivity.savedScrollY = webView.getScrollY();
        }
        String uri2 = webResourceRequest.getUrl().toString();
        Context applicationContext = browserActivity.getApplicationContext();
        if (uri2.startsWith("https://news.google.com/")) {
            Uri parse = Uri.parse(uri2);
            String queryParameter = parse.getQueryParameter("hl");
            String queryParameter2 = parse.getQueryParameter("gl");
            if (queryParameter != null && !queryParameter.trim().isEmpty() && queryParameter2 != null && !queryParameter2.trim().isEmpty()) {
                AppPrefs.saveStringPref(applicationContext, "LATEST_NEWS_QP", "?hl=" + queryParameter + "&gl=" + queryParameter2);
            }
        }
        try {
            String uri3 = webResourceRequest.getUrl().toString();
            if (uri3 != null) {
                // A URL starting with any prefix in schemePrefixes is handed to another app and
                // never loaded here; true is returned whether or not an app was found.
                for (String prefix : UriSchemes.schemePrefixes) {
                    if (uri3.startsWith(prefix)) {
                        Intent parseUri = Intent.parseUri(webResourceRequest.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                        // Requiring BROWSABLE and clearing the component and selector means only
                        // activities whose filters accept browser links can start, not a component
                        // named inside the URI.
                        parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                        parseUri.setComponent(null);
                        parseUri.setSelector(null);
                        if (parseUri.resolveActivity(browserActivity.getPackageManager()) != null) {
                            browserActivity.startActivity(parseUri);
                        } else {
                            AppPrefs.showToast(browserActivity.getApplicationContext(), browserActivity.getString(R.string.url_scheme_not_found), Toast.LENGTH_SHORT);
                        }
                        return true;
                    }
                }
            }
        } catch (URISyntaxException unused) {
        }
        // A URI that fails to parse falls through to normal loading. The progress bar shown here
        // is hidden again at 100 in onProgressChanged.
        browserActivity.progressBar.setVisibility(View.VISIBLE);
        browserActivity.dismissPopups();
        if (AppPrefs.shouldShowAdsOnUrlClick(browserActivity.getApplicationContext())) {
            // When an interstitial is shown, the load is cancelled by returning true, and a
            // TaskRunner holding this WebView and request is stored to load the URL later.
            // Otherwise false lets WebView load it now.
            boolean isAdPending = browserActivity.tryShowInterstitial();
            if (isAdPending) {
                browserActivity.adActionHandler = new TaskRunner(0, webView, webResourceRequest);
            }
            return isAdPending;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
