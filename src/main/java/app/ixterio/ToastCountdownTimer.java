package app.ixterio;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.dialog.AppPrefs;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

/**
 * The countdown before an interstitial: each second a toast shows the seconds left, replacing the
 * previous one in toasts[0]. At the end the overlay that tryShowInterstitial raised is hidden and
 * the ready ad is shown.
 */
public final class ToastCountdownTimer extends CountDownTimer {
    public final BrowserActivity activity;
    /**
     * A one-element holder, so whoever created the array can also reach the current toast.
     */
    public final Toast[] toasts;

    public ToastCountdownTimer(BrowserActivity activity, int delayMs, Toast[] toasts) {
        // The timer ticks every second, and delayMs sets the total wait.
        super(delayMs, 1000);
        this.activity = activity;
        this.toasts = toasts;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only one countdown toast shows at a time: the previous one is cancelled before the next
        // is made.
        if (toasts[0] != null) toasts[0].cancel();
        // Rounds up: 1500 ms left shows 2, 1000 ms shows 1, and 1 ms shows 1.
        int seconds = (int) ((millisUntilFinished + 999) / 1000);
        toasts[0] = AppPrefs.makeToast(activity.getApplicationContext(),
                activity.getString(R.string.ad_countdown, seconds), Toast.LENGTH_SHORT);
        toasts[0].show();
    }

    @Override
    public void onFinish() {
        if (toasts[0] != null) toasts[0].cancel();
        FrameLayout fl = activity.findViewById(R.id.lytContainer);
        // The overlay stops taking clicks before it is hidden.
        fl.setClickable(false);
        fl.setEnabled(false);
        fl.setVisibility(View.GONE);
        // AdMob is tried first. The Audience Network ad is used only once it has loaded.
        if (activity.interstitialAd != null) {
            activity.interstitialAd.show(activity);
        } else if (activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded()) {
            activity.facebookInterstitial.show();
        } else {
            // The ad was dropped during the countdown (e.g. a reload on reconnect), so the deferred
            // action runs without it. Posted, because a zero delay finishes inside start(), before
            // the caller has deferred its action.
            new Handler(Looper.getMainLooper()).post(() -> ReloadingAdCallback.runPendingAction(activity));
        }
    }
}
