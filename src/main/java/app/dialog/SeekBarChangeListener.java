/*
 * Reacts to slider moves by mode, and only onProgressChanged acts. Mode 0 uses the progress as the
 * view's bottom padding and saves it as FAB_POSITION. Other modes treat the view as a WebView, set
 * its text zoom and save FONT_SIZE.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

/**
 * Listens to changes to seek bar slider.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final View view;
    public final Activity activity;

    public SeekBarChangeListener(View view, Activity activity, int mode) {
        this.mode = mode;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0: break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0: break;
            default:
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // Handle FAB position setting
                if (view != null) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), progress);
                    // Save the position
                    AppPrefs.saveStringPref(activity.getApplicationContext(), "FAB_POSITION", String.valueOf(progress));
                }
                break;
            default:
                // Progress 2 is the neutral step: zoom is 100 + (progress - 2) * 20 percent, so
                // progress 0 gives 60 and 4 gives 140. FONT_SIZE stores the shifted value, -2 to 2
                // in this example.
                int progress2 = progress - 2;

                // Handle font size settings
                WebView webView = (WebView) view;
                // Without a loaded URL, neither the zoom nor the saved size changes.
                if (webView != null && webView.getUrl() != null && !webView.getUrl().isEmpty()) {
                    final int percentValue = 100;
                    webView.getSettings().setTextZoom((percentValue + (progress2) * 20));
                    // Save the text size
                    AppPrefs.saveStringPref(activity.getApplicationContext(), "FONT_SIZE", String.valueOf(progress2));
                }
        }
    }
}
