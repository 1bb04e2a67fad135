/*
 * Runs dialog button actions, picking the action by mode. Mode 0 opens the theme chooser, and mode
 * 1 opens the store page and opts out of further rate prompts. Mode 2 deletes the two rta_
 * counters so the reminder counts again from the start, and any other mode opts out without
 * rating. Mode 1 and the default record RATE_APP as a user property and require the activity to be
 * a BaseAdActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.ixterio.BaseAdActivity;

/**
 * Handles dialog button clicks. The mode selects the action.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public DialogClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // This dialog is cancelled before the theme chooser is shown, so only one dialog
                // is on screen.
                dialog.cancel();
                ThemeChooserDialog.showThemeDialog(activity);
                break;
            case 1:
                // Open the Google Play app and show the app detail page
                AppPrefs.openPlayStore(activity);
                SharedPreferences prefs = activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("rta_opt_out", true);
                // The opt-out is written after openPlayStore returns; if that call throws, neither
                // the opt-out nor the user property is recorded.
                editor.commit();
                ((BaseAdActivity) activity).analytics.setUserProperty("RATE_APP", "true");
                break;
            case 2:
                // Reset the rate reminder counters
                SharedPreferences prefs2 = activity.getSharedPreferences("NewspapersPref",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs2.edit();
                editor2.remove("rta_install_date");
                // Only these two keys are removed; rta_opt_out is left as it is.
                editor2.remove("rta_launch_times_count");

                editor2.commit();
                break;
            default:
                // never show the dialog again
                SharedPreferences prefs3 = activity.getSharedPreferences("NewspapersPref",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor3 = prefs3.edit();
                editor3.putBoolean("rta_opt_out", true);
                editor3.commit();
                ((BaseAdActivity) activity).analytics.setUserProperty("RATE_APP", "false");
                break;
        }
    }
}
