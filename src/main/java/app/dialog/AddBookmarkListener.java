/*
 * Validates the URL typed into the add-site dialog. On success it builds a new site record,
 * inserts it into the table picked from its list flags, refreshes the browser's site list and
 * places the record at the position the user typed. An invalid URL only shows a toast, and nothing
 * is stored.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

import app.sites.SiteManager;
import app.db.SiteDatabase;
import app.model.SiteRecord;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class AddBookmarkListener implements DialogInterface.OnClickListener {

    public final View view;
    public final Context context;
    /**
     * True routes the new record to the favorites table.
     */
    public final boolean favorite;

    public AddBookmarkListener(final View view, final Context context, final boolean favorite) {
        this.view = view;
        this.context = context;
        this.favorite = favorite;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        String url, newspaper, title;
        title = ((EditText) view.findViewById(R.id.site_title)).getText().toString();
        newspaper = ((EditText) view.findViewById(R.id.site_newspaper)).getText().toString();
        url = ((EditText) view.findViewById(R.id.site_url)).getText().toString();
        url = AppPrefs.ensureHttpPrefix(url);
        final Pattern pattern = Pattern.compile("^https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;\\u007f-\\u00ff]*[-a-zA-Z0-9+&@#/%=~_|]");
        if (!pattern.matcher(url.trim()).matches()) {
            AppPrefs.makeToast(context, context.getString(R.string.incorrect_url), Toast.LENGTH_LONG).show();
        } else {
            if (title.isEmpty()) {
                // An empty title falls back to the URL's host.
                title = AppPrefs.getHost(url);
            }
            final String parentCategory = AppPrefs.getCountryCode(context);
            // A missing country code becomes an empty string, and that string also names the table
            // used below when no list flag is set.
            final String mParentCategory = parentCategory == null ? "" : parentCategory;
            final SiteRecord site = new SiteRecord();
            site.recordAction = 1;
            site.url = url;
            site.countryCode = mParentCategory;
            site.name = title;
            site.isFavorite = favorite;
            // the record's list decides which table it is stored in
            final SiteDatabase db = site.isFavorite ? new SiteDatabase(context, "favorites")
                    : site.isBookmark ? new SiteDatabase(context, "bookmarks")
                    : site.isHistory ? new SiteDatabase(context, "history")
                    : new SiteDatabase(context, site.countryCode);
            SiteManager.insertSite(db, site);
            ((BrowserActivity) context).refreshSites();
            AppPrefs.makeToast(context, context.getString(R.string.bookmark_saved), Toast.LENGTH_SHORT).show();
            // Runs after the insert and passes the typed newspaper position text unchanged.
            FavoritesDbUtils.moveToPosition(context, newspaper, site, false);
        }
    }
}
