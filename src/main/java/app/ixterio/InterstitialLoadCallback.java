package app.ixterio;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Result of an AdMob interstitial load. A loaded ad becomes the activity's interstitialAd with the
 * reloading callback attached. A failure is counted.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final BaseAdActivity activity;
    public final ReloadingAdCallback reloadCallback;

    public InterstitialLoadCallback(BaseAdActivity activity, ReloadingAdCallback reloadCallback) {
        this.activity = activity;
        this.reloadCallback = reloadCallback;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        // The callback is attached at load time, so closing this ad runs the deferred action and
        // loads the next one.
        ad.setFullScreenContentCallback(reloadCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // The field is cleared so ToastCountdownTimer falls back to the Audience Network ad or
        // runs the deferred action directly.
        activity.interstitialAd = null;
        activity.adsErrorCount++;
        Log.i("BaseAdActivity", "AdMob interstitial failed to load: " + error.getMessage());
    }
}
