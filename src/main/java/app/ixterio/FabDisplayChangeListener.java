package app.ixterio;

import android.widget.CompoundButton;

import app.dialog.AppPrefs;
import smart.news.world.main.BrowserActivity;

/** The FAB settings checkbox: stores FAB_DISPLAY and shows or hides the FAB menu. */
public final class FabDisplayChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BrowserActivity activity;

    public FabDisplayChangeListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The value is saved before setupFab runs, so any read of FAB_DISPLAY there sees the new
        // choice.
        AppPrefs.saveBooleanPref(activity, "FAB_DISPLAY", checked);
        activity.setupFab();
    }
}
