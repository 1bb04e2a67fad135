package app.ixterio;

import android.os.Process;

import androidx.preference.Preference;

import app.dialog.AppPrefs;

/**
 * Saves the swipe-refresh choice under SWIPE_REFRESH and then kills the app's own process, so the
 * choice applies on the next start.
 */
public final class SwipeRefreshChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public SwipeRefreshChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Goes through String.valueOf, so any value whose text is not "true", ignoring case, saves
        // false.
        AppPrefs.saveBooleanPref(fragment.getActivity(), "SWIPE_REFRESH", Boolean.valueOf(String.valueOf(newValue)));
        Process.killProcess(Process.myPid());
        return false;
    }
}
