/*
 * Settings click handler that opens the Play Store through AppPrefs with the hosting activity,
 * then returns false so the click stays unconsumed.
 */
package app.ixterio;

import androidx.preference.Preference;

import app.dialog.AppPrefs;

public final class MenuPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public MenuPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        AppPrefs.openPlayStore(fragment.getActivity());
        return false;
    }
}
