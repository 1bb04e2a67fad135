package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.ixterio.ItemAdapter;
import app.evbevan.NewsSitesSyncTask;
import smart.news.world.R;

/**
 * Dialog to prompt the user to choose the news content country.
 */
public final class CountryPickerDialog extends AlertDialog implements View.OnClickListener {

    public final SearchTextWatcher textWatcher = new SearchTextWatcher(this, 0);
    public final Activity activity;
    public int selectedIndex;
    public final EditText searchInput;
    public final ListView countryList;
    public final ItemAdapter countryAdapter;

    /**
     * The selection must be a valid index into country_abbrevs. The "set" button falls back to it
     * when no TEMP_COUNTRY exists.
     */
    public CountryPickerDialog(Activity activity, boolean cancelable, int selection) {
        super(activity);

        this.activity = activity;
        selectedIndex = selection;

        @SuppressLint("InflateParams")
        final View view = LayoutInflater
                .from(getContext()).inflate(R.layout.country_list, null);
        setView(view);

        setCancelable(cancelable);

        /// Create the dialog
        searchInput = view.findViewById(R.id.search_input);
        // The watcher is in mode 0, so each text change filters countryAdapter.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, activity));
        countryList = view.findViewById(R.id.country_list);

        TypedArray ids = activity.getResources().obtainTypedArray(R.array.country_ids);
        countryAdapter = new ItemAdapter(activity.getApplicationContext(),
                activity.getResources().getStringArray(R.array.country_abbrevs), ids);
        countryList.setAdapter(countryAdapter);

        // Listen to clicks on country list items
        final AdapterView.OnItemClickListener l = new CountryItemClickListener(this, activity);
        countryList.setOnItemClickListener(l);

        ///// Set Current Country //////
        selectedIndex = selection;

        // Mark the current country as selected
        countryList.setSelection(selection);
        // setSelection does not mark the item as selected. So mark it manually.
        countryList.setItemChecked(selection, true);
        // Scrolls the initial selection to the top of the list over 500 ms.
        countryList.smoothScrollToPositionFromTop(selection, 0, 500); // Duration 500ms

        // Confirm the choice on button click
        Button set = view.findViewById(R.id.country_set_btn);
        set.setOnClickListener(this);
        // Hide the cancel button if the dialog is not cancelable
        Button cancel2 = view.findViewById(R.id.country_cancel_btn);
        // A non-cancelable dialog can only be closed through the "set" button.
        if (!cancelable) {
            cancel2.setVisibility(View.GONE);
        } else {
            cancel2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_cancel_btn:
                // Restore the current country as the temporary choice
                String country2 = AppPrefs.getCountry(activity.getApplicationContext());
                if (country2 != null) {
                    AppPrefs.setTempCountry(activity.getApplicationContext(), country2);
                }
                break;
            case R.id.country_set_btn:
                // If no temporary country is set, take the country at the selected index
                if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                        .getString("TEMP_COUNTRY", null) == null) {
                    String[] countries = activity.getResources().getStringArray(R.array.country_abbrevs);
                    String country = countries[selectedIndex];
                    AppPrefs.setTempCountry(activity.getApplicationContext(), country);
                }
                // Sync news sites
                new NewsSitesSyncTask(activity).execute("APP_START");

                // Confirm
                AppPrefs.showToast(activity.getApplicationContext(), activity.getString(R.string.country_update_later), Toast.LENGTH_LONG);
                break;
            default:
                // Returns before cancel(), so clicks on other views keep the dialog open.
                return;
        }
        // Dismiss the dialog
        cancel();
    }

    @Override
    public void onStop() {
        // Removes the watcher so text changes after the dialog stops no longer filter the adapter.
        searchInput.removeTextChangedListener(textWatcher);
    }
}
