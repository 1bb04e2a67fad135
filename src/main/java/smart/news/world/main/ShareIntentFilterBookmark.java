/*
 * Invisible share target that stores shared plain text as a bookmark site record, shows a toast
 * and closes. Text after the last ➤ is dropped and the subject becomes the name. finish() ends the
 * activity on every path, including other MIME types.
 */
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

public class ShareIntentFilterBookmark extends AppCompatActivity {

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

            String ntitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);

            // Instantiate SiteRecord instance and configure
            SiteRecord record = null;
            if (nurl != null) {
                // A missing subject falls back to the URL itself as the name.
                if (ntitle == null) ntitle = nurl;

                String ncc = AppPrefs.getCountryCode(getApplicationContext());
                if (ncc == null) ncc = "";

                // clamp title length
                if (ntitle.length() > 75) {
                    // Long names become the first 75 characters plus "...", so a stored name has
                    // at most 78 characters.
                    ntitle = ntitle.substring(0, 75) + "...";
                }

                record = new SiteRecord();
                record.isBookmark = true;
                record.url = nurl;
                record.name = ntitle;
                record.countryCode = ncc;

                SiteDatabase db = new SiteDatabase(getApplicationContext(), "bookmarks");
                // isBookmark was just set to true, so the record is inserted into the "bookmarks"
                // table.
                if (record.isBookmark) {
                    SiteManager.insertSite(db, record);
                } else {
                    SiteManager.deleteSite(db, record);
                }

                AppPrefs.showToast(getApplicationContext(), getString(R.string.bookmarksMessage), Toast.LENGTH_SHORT);
            }
        }

        finish();
    }
}
