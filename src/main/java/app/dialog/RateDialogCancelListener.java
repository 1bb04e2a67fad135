/*
 * When a dialog is cancelled, removes the stored install date and launch count from the private
 * "NewspapersPref" preferences of the activity given at construction.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public RateDialogCancelListener(Activity act) {
        this.activity = act;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Clear the rating settings.
        SharedPreferences mSettings = activity
                .getSharedPreferences("NewspapersPref",
                        Activity.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.remove("rta_install_date");
        mEditor.remove("rta_launch_times_count");
        // commit writes synchronously before onCancel returns, so the cleared keys are already
        // stored when it ends.
        mEditor.commit();
    }
}
