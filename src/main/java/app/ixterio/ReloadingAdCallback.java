package app.ixterio;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.model.PendingAction;
import smart.news.world.R;

/**
 * Full-screen events of a shown AdMob interstitial. When it closes, the ad is dropped, the action
 * deferred while it showed runs, and the next ad is loaded with the same request.
 */
public final class ReloadingAdCallback extends FullScreenContentCallback {
    public final BaseAdActivity activity;
    public final AdRequest adRequest;

    /**
     * adRequest is reused for every reload after a close.
     */
    public ReloadingAdCallback(BaseAdActivity activity, AdRequest adRequest) {
        this.activity = activity;
        this.adRequest = adRequest;
    }

    /**
     * Runs the activity's deferred action once: it is cleared before it runs, so a second close
     * runs nothing.
     */
    static void runPendingAction(BaseAdActivity activity) {
        PendingAction action = activity.adActionHandler;
        activity.adActionHandler = null;
        if (action != null) action.execute();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The field is dropped first, because a shown AdMob interstitial cannot be shown again.
        activity.interstitialAd = null;
        runPendingAction(activity);
        // The same checks as loadInterstitial: no reload once the activity is gone, for pro
        // users, or while offline.
        if (activity.isDestroyed() || !app.dialog.AdsHelper.shouldShowAds(activity) || !activity.isConnected) return;
        // An ad unit id stored in NewspapersPref wins. The resource id is used only when none is
        // stored.
        InterstitialAd.load(activity, activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("INTERSTITIAL_ID", activity.getString(R.string.interstitialAdID)), adRequest, activity.admobListener);
    }
}
