/*
 * Keeps the interstitial-ad state that activities built on it share: a link-click counter, the
 * time of the last shown ad and the last known connectivity. loadInterstitial picks AdMob or
 * Audience Network from the IS_ADMOB_BASE_SOURCE preference, and refreshConnectivity calls it
 * again when the connection comes back. tryShowInterstitial counts every call. Once a loaded ad
 * passes shouldShowInterstitial, it resets the counter and shows the lytContainer overlay while a
 * ToastCountdownTimer runs. On a fresh start onCreate seeds the counter and, with no saved
 * country, opens the country picker and preselects an entry from the device location;
 * onSaveInstanceState carries the counter, error count and connectivity across recreation.
 */
package app.ixterio;

import util.AnalyticsNames;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.model.ActivityHost;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public abstract class BaseAdActivity extends AppCompatActivity implements ActivityHost {
    public static final int MODE_NONE = 0;

    /**
     * Wall-clock milliseconds of the last shown ad. It starts at 0 and is not saved across
     * recreation, so until an ad is shown the time test in shouldShowInterstitial passes at once:
     * currentTimeMillis minus 0 far exceeds the default 240000 ms.
     */
    public long lastAdTime;
    /**
     * Calls to tryShowInterstitial since the last shown ad; reset to 0 when an ad shows, and saved
     * and restored under the "clickedLinksCnt" key.
     */
    public int clickCount;
    public int initialClickCount;
    public int adsErrorCount;
    /**
     * Connectivity seen at the last check; refreshConnectivity compares it with the new reading to
     * spot a reconnect, and loadInterstitial does nothing while it is false.
     */
    public boolean isConnected;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public InterstitialLoadCallback admobListener;
    /**
     * Replaced with a fresh NoPendingAction on every tryShowInterstitial call.
     */
    public app.model.PendingAction adActionHandler;
    public boolean interstitialPending;
    public int linkClickLimit;
    public ToastCountdownTimer adDelayTimer;
    public app.dialog.CountryPickerDialog countryDialog;
    public FirebaseAnalytics analytics;

    /**
     * Item name and item id are both the AnalyticsNames.contentName text for contentId, and that
     * same text also becomes a user property set to "true".
     */
    public final void logContentSelected(int contentId, String type) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, AnalyticsNames.contentName(contentId));
        params.putString(FirebaseAnalytics.Param.ITEM_ID, AnalyticsNames.contentName(contentId));
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        analytics.setUserProperty(AnalyticsNames.contentName(contentId), "true");
    }

    public final void refreshConnectivity() {
        boolean conn = app.dialog.ConnectionChecker.isConnected(this);
        // Only an offline-to-online change reloads the ad. The field is set to true before the
        // call because loadInterstitial returns early while isConnected is false; a connection
        // that stays up causes no reload.
        if (!isConnected && conn) {
            isConnected = conn;
            loadInterstitial();
        }
        isConnected = conn;
    }

    /**
     * Tries the last GPS fix, then the last network fix, and reverse-geocodes it to one address to
     * read its country code. Null comes back when no fix is cached, the geocoder finds no address,
     * or any call throws, such as the SecurityException raised without location permission.
     */
    public final String detectCountryCode() {
        try {
            LocationManager lm =
                    (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location loc =
                    lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null) {
                Geocoder geo = new Geocoder(this);
                List<Address> addresses = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (addresses.size() > 0) {
                    return addresses.get(0).getCountryCode();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Only the first two letters are compared, ignoring case: "de" matches the first entry that
     * starts with "De". A null or one-letter code, or one that no entry starts with, gives 0.
     */
    public final int findCountryIndex(String code) {
        if (code == null || code.length() < 2) return 0;
        String pref = code.substring(0, 2).toUpperCase();
        String[] countries = getResources().getStringArray(R.array.countries);
        int i = 0;
        for (String c : countries) {
            // Each entry needs at least two characters, since substring(0, 2) throws on a shorter
            // one.
            if (c.substring(0, 2).toUpperCase().equals(pref)) break;
            i++;
        }
        // With no match the loop runs off the end, leaving i equal to the array length, which maps
        // to 0.
        return i < countries.length ? i : 0;
    }

    public final void loadInterstitial() {
        // Both references are cleared first, so whenever this returns early tryShowInterstitial
        // finds no ad to show.
        interstitialAd = null;
        facebookInterstitial = null;
        if (!app.dialog.AdsHelper.shouldShowAds(this)) return;
        if (!isConnected) return;
        // The preference holds a string; parseBoolean gives true only for "true" in any case, so
        // any other value, or a country where AdMob ads are not allowed, falls back to Audience
        // Network.
        boolean useAdMob = Boolean.parseBoolean(getSharedPreferences("NewspapersPref", MODE_PRIVATE).getString("IS_ADMOB_BASE_SOURCE", "true"));
        if (useAdMob && app.dialog.AdsHelper.isAdAllowedInCountry(this)) {
            loadAdmobInterstitial();
            MobileAds.setAppMuted(true);
        } else loadFacebookInterstitial();
    }

    /**
     * Returns whether an ad was due and loaded. The counter grows before the check, so the current
     * click counts: with the default threshold 5 on a fresh start, clickCount goes from 5 to 6,
     * which exceeds 5.
     */
    public final boolean tryShowInterstitial() {
        adActionHandler = new NoPendingAction();
        clickCount += 1;
        boolean shown = false;
        // An AdMob ad only needs to be present, while an Audience Network ad must also report
        // isAdLoaded.
        if ((interstitialAd != null && shouldShowInterstitial()) ||
                (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && shouldShowInterstitial())) {
            shown = true;
            clickCount = 0;
            lastAdTime = System.currentTimeMillis();
            // The wait comes from SHOW_AD_DELAY_IN_MILLIS, default 2000; a negative value clamps
            // to 0 and a non-numeric one throws NumberFormatException.
            final int delayMs = Math.max(0,
                    Integer.parseInt(getApplicationContext().getSharedPreferences(
                            "NewspapersPref", MODE_PRIVATE).getString("SHOW_AD_DELAY_IN_MILLIS", "2000")));
            // The overlay container is tinted, made clickable and shown, so touches land on it
            // rather than on the views beneath while the timer runs.
            FrameLayout fl = findViewById(R.id.lytContainer);
            fl.setBackgroundColor(getColor(R.color.Gray12));
            fl.setClickable(true);
            fl.setEnabled(true);
            fl.setVisibility(View.VISIBLE);
            Toast[] toasts = {null};
            // The cast requires the running activity to be a BrowserActivity, otherwise it throws
            // ClassCastException.
            adDelayTimer = new ToastCountdownTimer((BrowserActivity) this, delayMs, toasts);
            adDelayTimer.start();
        }

        // Wraps the counter to 0 at Integer.MAX_VALUE so the next increment cannot overflow to a
        // negative value.
        if (clickCount == Integer.MAX_VALUE) clickCount = 0;
        return shown;
    }

    public final boolean shouldShowInterstitial() {
        String thresholdValue = getSharedPreferences("NewspapersPref", MODE_PRIVATE)
                .getString("LINK_CLICK_COUNT_INTERSTITIAL", "5");
        // a non-numeric setting falls back to the default of 5 clicks
        int interstitialThreshold = thresholdValue.matches("[0-9]+") ? Integer.parseInt(thresholdValue) : 5;
        // An ad is due when clicks exceed the threshold or the time since the last ad exceeds
        // PAUSE_ADS_IN_MINUTES minutes: the default 4 gives 4 × 60000 = 240000 ms. Unlike the
        // threshold, a non-numeric pause value throws NumberFormatException.
        return clickCount > interstitialThreshold ||
                System.currentTimeMillis() - lastAdTime > Integer.parseInt(getSharedPreferences("NewspapersPref", MODE_PRIVATE)
                        .getString("PAUSE_ADS_IN_MINUTES", "4")) * 60000;
    }

    public final void loadAdmobInterstitial() {
        // Keywords come from the comma-separated AD_KEYWORDS preference, each part added as is,
        // spaces included; a blank value adds none. The unit id is INTERSTITIAL_ID, falling back
        // to the interstitialAdID string resource, and the load callback is kept in admobListener.
        MobileAds.initialize(this);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        String keywords = getSharedPreferences("NewspapersPref", MODE_PRIVATE).getString("AD_KEYWORDS", "");
        if (!keywords.trim().isEmpty()) {
            String[] kwds = keywords.split(",");
            for (String kwd : kwds) requestBuilder.addKeyword(kwd);
        }
        AdRequest adRequest = requestBuilder.build();
        ReloadingAdCallback reloadCb = new ReloadingAdCallback(this, adRequest);
        admobListener = new InterstitialLoadCallback(this, reloadCb);
        InterstitialAd.load(this, getSharedPreferences("NewspapersPref", MODE_PRIVATE).getString("INTERSTITIAL_ID", getString(R.string.interstitialAdID)), adRequest, admobListener);
    }

    public final void loadFacebookInterstitial() {
        // Loading is skipped only when both the banner id and the INTERSTITIAL_ID_FAN id, or its
        // string-resource default, are empty.
        if (app.dialog.AppPrefs.getBannerId(this).isEmpty() &&
                getSharedPreferences("NewspapersPref", MODE_PRIVATE).getString("INTERSTITIAL_ID_FAN", getString(R.string.interstitialID_fan)).isEmpty())
            return;
        AudienceNetworkAds.initialize(this);
        FacebookInterstitialListener listener = new FacebookInterstitialListener(this);
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this,
                getSharedPreferences("NewspapersPref", MODE_PRIVATE).getString("INTERSTITIAL_ID_FAN", getString(R.string.interstitialID_fan)));
        // The ad is stored in the field before loading, so onDestroy can release it and
        // tryShowInterstitial can test isAdLoaded.
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        // A fresh start seeds clickCount with the click threshold, default 5, or two less, 3, when
        // no country is saved yet; a recreated activity restores its saved values instead.
        if (savedInstanceState == null) {
            String interCountValue = getSharedPreferences("NewspapersPref", MODE_PRIVATE)
                    .getString("LINK_CLICK_COUNT_INTERSTITIAL", "5");
            int interCount = interCountValue.matches("[0-9]+") ? Integer.parseInt(interCountValue) : 5;
            clickCount = interCount;
            initialClickCount = 0;
            if (app.dialog.AppPrefs.getCountry(this) == null) {
                clickCount -= 2;
                countryDialog = new app.dialog.CountryPickerDialog(this, false, 0);
                countryDialog.show();
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 routes the answer to onRequestPermissionsResult, which fills
                    // in the picker; with permission already held the detected country is
                    // preselected right away and scrolled to the top over 500 ms.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    String code = detectCountryCode();
                    int idx = findCountryIndex(code);
                    countryDialog.selectedIndex = idx;
                    countryDialog.countryList.setSelection(idx);
                    countryDialog.countryList.setItemChecked(idx, true);
                    countryDialog.countryList.smoothScrollToPositionFromTop(idx, 0, 500);
                }
            }
        } else {
            clickCount = savedInstanceState.getInt("clickedLinksCnt");
            adsErrorCount = savedInstanceState.getInt("adsErrorCounter");
            isConnected = savedInstanceState.getBoolean("isConnected");
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the Facebook ad, stops the countdown and closes the country picker, so none
        // acts on a destroyed activity.
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        if (adDelayTimer != null) adDelayTimer.cancel();
        if (countryDialog != null) countryDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An activity recreated while the prompt was open has no picker to fill in.
                if (countryDialog == null) break;
                String code = null;
                // A denied or cancelled request, whose grantResults may be empty, leaves the code
                // null, so entry 0 is preselected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    code = detectCountryCode();
                }
                int index = findCountryIndex(code);
                countryDialog.selectedIndex = index;
                countryDialog.countryList.setSelection(index);
                countryDialog.countryList.setItemChecked(index, true);
                countryDialog.countryList.smoothScrollToPositionFromTop(index, 0, 500);
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("clickedLinksCnt", clickCount);
        outState.putInt("adsErrorCounter", adsErrorCount);
        outState.putBoolean("isConnected", isConnected);
    }
}
