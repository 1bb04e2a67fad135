package app.ixterio;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Events of the Audience Network interstitial. Like the AdMob path, closing the ad runs the
 * deferred action and loads the next ad; a load error is counted.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final BaseAdActivity activity;

    public FacebookInterstitialListener(BaseAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The deferred action runs before the ad is destroyed and the next one is loaded.
        ReloadingAdCallback.runPendingAction(activity);
        ad.destroy();
        // The field is cleared only while it still holds this ad, so a newer ad set in the
        // meantime is kept.
        if (activity.facebookInterstitial == ad) activity.facebookInterstitial = null;
        if (!activity.isDestroyed()) activity.loadInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Nothing is cleared here. ToastCountdownTimer checks isAdLoaded, so a failed ad left in
        // place is never shown.
        activity.adsErrorCount++;
        Log.i("BaseAdActivity", "Audience Network interstitial failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
