package smart.news.world.main;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.AppPrefs;
import app.ixterio.SettingsFragment;

import smart.news.world.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme applies before the views are built, as in AppContext. ThemeChangeListener
        // restarts this activity so a new choice shows at once.
        setTheme(AppPrefs.getThemeResId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_title_settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Skipped on recreation, because the fragment manager restores the fragment itself. Adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen, returning to the activity below it.
        finish();
        return true;
    }
}
