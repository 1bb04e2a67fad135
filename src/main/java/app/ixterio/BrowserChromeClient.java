/*
 * Handles WebView chrome events for BrowserActivity by reading and writing the activity's fields
 * directly. Links that would open a new window go to a Custom Tab instead, possibly after an
 * interstitial ad, and fall back to the WebView itself when no app can take the tab. Full-screen
 * custom views swap places with the WebView inside nonVideoLayout. The activity's customView field
 * pairs onShowCustomView with onHideCustomView. Progress updates drive the progress bar and
 * restore the Google News scroll position that the WebView client saved.
 */
package app.ixterio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import app.dialog.AppPrefs;
import app.dialog.DatabaseCloser;

import java.util.List;

import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class BrowserChromeClient extends WebChromeClient {
    public final BrowserActivity activity;

    public BrowserChromeClient(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    /**
     * Takes the target URL from the hit test result of the tapped element, so a new-window request
     * with a blank extra does nothing. Always returns false, which tells WebView that no new
     * window was made, so the message is never sent.
     */
    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        String packageName;
        BrowserActivity browserActivity = this.activity;
        String extra = webView.getHitTestResult().getExtra();
        if (extra != null && !extra.trim().isEmpty()) {
            try {
                Context context = webView.getContext();
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabColorSchemeParams.Builder builder2 = new CustomTabColorSchemeParams.Builder();
                // The toolbar takes the user's theme color, the URL bar hides on scroll, and the
                // share item is turned on.
                builder2.setToolbarColor(AppPrefs.getThemeColor(browserActivity.getApplicationContext()));
                builder.setDefaultColorSchemeParams(builder2.build());
                builder.setUrlBarHidingEnabled(true);
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                try {
                    // Picks the first of the first two browserPackages entries that provide a
                    // Custom Tabs service. packageName stays null when neither does or when the
                    // package query throws, and the intent is then left without a package.
                    String[] strArr = DatabaseCloser.browserPackages;
                    int i = 0;
                    while (true) {
                        if (i >= 2) {
                            packageName = null;
                            break;
                        }
                        String str = strArr[i];
                        Intent intent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
                        intent.setPackage(str);
                        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
                        if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                            packageName = str;
                            break;
                        }
                        i++;
                    }
                } catch (Exception unused) {
                    packageName = null;
                }
                CustomTabsIntent build = builder.build();
                if (packageName != null) {
                    build.intent.setPackage(packageName);
                }
                // Popups are dismissed before either branch, so nothing is left over the tab or
                // the ad.
                browserActivity.dismissPopups();
                // With ads on URL click turned off, or when no interstitial is shown, the tab
                // opens now. Otherwise the launch is stored as the activity's pending action.
                if (!AppPrefs.shouldShowAdsOnUrlClick(browserActivity.getApplicationContext()) || !browserActivity.tryShowInterstitial()) {
                    build.launchUrl(context, Uri.parse(extra));
                    return false;
                }
                browserActivity.adActionHandler = new CustomTabLauncher(build, context, extra);
                return false;
            } catch (ActivityNotFoundException unused2) {
                webView.loadUrl(extra);
            }
        }
        return false;
    }

    /**
     * The requesting origin is shown in the message and passed back unchanged to the callback
     * along with the user's answer.
     */
    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        // The origin gets the location only when the user allows it, and only for this request.
        new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.location_prompt, str))
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.invoke(str, true, false))
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.invoke(str, false, false)).show();
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        super.onHideCustomView();
        BrowserActivity browserActivity = this.activity;
        // Returns early when no custom view is showing, so a second hide call does nothing.
        if (browserActivity.customView == null) {
            return;
        }
        // Reverses onShowCustomView step by step: the WebView comes back, the full-screen
        // container is hidden and emptied, and WebView is told through the saved callback that the
        // view is gone.
        browserActivity.webView.setVisibility(View.VISIBLE);
        browserActivity.nonVideoLayout.setVisibility(View.GONE);
        browserActivity.customView.setVisibility(View.GONE);
        browserActivity.nonVideoLayout.removeView(browserActivity.customView);
        browserActivity.customViewCallback.onCustomViewHidden();
        // Clearing customView lets the next onShowCustomView go ahead instead of being refused.
        browserActivity.customView = null;
        browserActivity.showActionBar();
        // The FABs are shown again only if they are INVISIBLE, the state onShowCustomView leaves
        // them in; a FAB that is GONE stays hidden.
        if (browserActivity.fabDisplayed && browserActivity.fabLayout.getVisibility() == View.INVISIBLE) {
            browserActivity.fabLayout.setVisibility(View.VISIBLE);
        }
        View view = browserActivity.fabNavigationLayout;
        if (view != null && view.getVisibility() == View.INVISIBLE) {
            browserActivity.fabNavigationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        BrowserActivity browserActivity = this.activity;
        // Example: values 10, 60 and 100 fill the bar step by step, and only 100 hides it;
        // shouldOverrideUrlLoading makes the bar visible again.
        browserActivity.progressBar.setProgress(i);
        if (i == 100) {
            browserActivity.progressBar.setVisibility(View.GONE);
            // For Google News pages, the scroll saved when a link was followed is restored once
            // loading ends, e.g. back to x 0, y 2400.
            if (BrowserActivity.isGoogleNewsUrl(webView.getUrl())) {
                webView.scrollTo(browserActivity.savedScrollX, browserActivity.savedScrollY);
            }
        }
        super.onProgressChanged(webView, i);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        BrowserActivity browserActivity = this.activity;
        // Only one custom view is allowed at a time: a second request is refused by telling its
        // callback right away that it is hidden.
        if (browserActivity.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        // The callback is kept so onHideCustomView can report the end of full screen.
        browserActivity.customView = view;
        browserActivity.webView.setVisibility(View.GONE);
        browserActivity.nonVideoLayout.setVisibility(View.VISIBLE);
        browserActivity.nonVideoLayout.addView(view);
        browserActivity.customViewCallback = customViewCallback;
        browserActivity.hideSystemUi();
        // FABs are set INVISIBLE, not GONE, because that is the state onHideCustomView looks for
        // before showing them again.
        if (browserActivity.fabDisplayed && browserActivity.fabLayout.getVisibility() == View.VISIBLE) {
            browserActivity.fabLayout.setVisibility(View.INVISIBLE);
        }
        View view2 = browserActivity.fabNavigationLayout;
        if (view2 != null && view2.getVisibility() == View.VISIBLE) {
            browserActivity.fabNavigationLayout.setVisibility(View.INVISIBLE);
        }
    }
}
