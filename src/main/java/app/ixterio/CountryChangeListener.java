/*
 * On a country preference change it records SETTINGS_ACTION = COUNTRY_CHANGE in the default shared
 * preferences and stores the chosen value as the temporary country through AppPrefs. It then
 * starts a NewsSitesSyncTask with the same COUNTRY_CHANGE argument and shows a long toast. The
 * flag and the temporary country are written before the task is started.
 */
package app.ixterio;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.dialog.AppPrefs;
import app.evbevan.NewsSitesSyncTask;

import smart.news.world.R;

public final class CountryChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public CountryChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity()
                .getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("SETTINGS_ACTION", "COUNTRY_CHANGE");
        // commit writes synchronously, so the flag is on disk before the sync task below begins.
        editor.commit();
        AppPrefs.setTempCountry(fragment.getActivity()
                .getApplicationContext(), (String) newValue);
        //start sync task for the country change
        NewsSitesSyncTask syncTask = new NewsSitesSyncTask(fragment.getActivity());
        syncTask.execute(new String[]{"COUNTRY_CHANGE"});
        AppPrefs.showToast(fragment.getActivity()
                .getApplicationContext(), fragment.getActivity()
                .getString(R.string.country_select_alert), Toast.LENGTH_LONG);
        // Returning true lets the preference persist the new country value itself.
        return true;
    }
}
