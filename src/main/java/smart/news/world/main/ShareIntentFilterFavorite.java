package smart.news.world.main;

import app.sites.SiteManager;

import app.db.SiteDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SiteRecord;
import smart.news.world.R;

import app.dialog.AppPrefs;

/**
 * Same flow as ShareIntentFilterBookmark, but the title comes from AppPrefs.getHost and the
 * record moves between tables.
 */
public class ShareIntentFilterFavorite extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String type = intent.getType();

        // check if the intent is targeting us by filtering the data and type

        if (type.equals("text/plain")) {

            String nurl = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (nurl != null) {

                nurl = nurl.trim();
                char separator = '\u27A4'; // ➤
                int pos = nurl.lastIndexOf(separator);
                if (pos > 0)
                    nurl = nurl.substring(0, pos).trim();
            }

            String ntitle = null;
            // Falls back to the url below if getHost returns null.
            ntitle = AppPrefs.getHost(nurl);

            // Instantiate SiteRecord instance and configure
            SiteRecord record = null;
            if (nurl != null) {
                if (ntitle == null) ntitle = nurl;

                String ncc = AppPrefs.getCountryCode(getApplicationContext());
                if (ncc == null) ncc = "";

                // clamp title length
                if (ntitle.length() > 75) {
                    ntitle = ntitle.substring(0, 75) + "...";
                }

                record = new SiteRecord();
                record.isFavorite = true;
                record.url = nurl;
                record.name = ntitle;
                record.countryCode = ncc;

                // favorites are kept in their own table and removed from the country table
                SiteDatabase db;
                // db is reassigned after the insert, so the shared delete below hits the other
                // table. A favorite goes into "favorites" and comes out of the country-code table.
                if (record.isFavorite) {
                    db = new SiteDatabase(getApplicationContext(), "favorites");
                    SiteManager.insertSite(db, record);
                    db = new SiteDatabase(getApplicationContext(), record.countryCode);
                } else {
                    db = new SiteDatabase(getApplicationContext(), record.countryCode);
                    SiteManager.deleteSite(db, record);
                    SiteManager.insertSite(db, record);
                    db = new SiteDatabase(getApplicationContext(), "favorites");
                }

                // Deletes from whichever table db last pointed at.
                SiteManager.deleteSite(db, record);
                // The toast shows the clamped title followed by the message.
                AppPrefs.showToast(getApplicationContext(), record.name + getString(R.string.favouriteMessage), Toast.LENGTH_SHORT);

            }
        }

        finish();
    }
}
