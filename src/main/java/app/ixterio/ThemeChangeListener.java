/*
 * On a theme change it finishes the activity and starts it again with its own intent, then records
 * SETTINGS_ACTION = THEME_CHANGE in the default shared preferences. It returns true so the
 * preference stores the new value.
 */
package app.ixterio;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public ThemeChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // finish only schedules the close, so getActivity still returns the activity for the
        // restart and the preference write below.
        fragment.getActivity()
                .finish();
        fragment.getActivity()
                .startActivity(fragment.getActivity()
                        .getIntent());
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity()
                        .getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("SETTINGS_ACTION", "THEME_CHANGE");
        // commit writes synchronously, so the flag is saved before this listener returns.
        editor.commit();
        return true;
    }
}
