package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listens to clicks on country list items and remember the actively selected country.
 */
public final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    public final CountryPickerDialog dialog;
    public final Activity activity;

    public CountryItemClickListener(CountryPickerDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * The position refers to the adapter's current, possibly filtered rows. Only TEMP_COUNTRY is
     * written here; COUNTRY stays unchanged until confirmed elsewhere.
     */
    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        String tempCountry = (String) dialog.countryList.getItemAtPosition(position);
        // The user choose a country. Remember this action temporarily.
        AppPrefs.setTempCountry(activity.getApplicationContext(), tempCountry);
    }
}
