/*
 * Removes one site after the user confirms, choosing the table and the kind of removal from the
 * record's flags. It then shows a toast, refreshes the browser's list and clears the checked row.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.sites.SiteManager;
import app.db.SiteDatabase;
import app.model.ActivityHost;
import app.model.SiteRecord;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class DeleteSiteClickListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final SiteRecord record;
    public final ActivityHost activity;

    public DeleteSiteClickListener(final Context context, final SiteRecord record,
                            final ActivityHost activity) {
        this.context = context;
        this.record = record;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        final SiteRecord site = record;
        final Context mContext = context;
        SiteDatabase db;
        // Favorites and history rows are deleted outright. Every other site stays in the current
        // country table with recordAction 2, so it is marked rather than removed.
        if (site.isFavorite) {
            db = new SiteDatabase(mContext, "favorites");
            SiteManager.deleteSite(db, site);
        } else if (!site.isHistory) {
            db = new SiteDatabase(mContext, AppPrefs.getCountryCode(mContext));
            site.recordAction = 2;
            SiteManager.updateSite(db, site);
        } else {
            db = new SiteDatabase(mContext, "history");
            SiteManager.deleteSite(db, site);
        }
        AppPrefs.makeToast(mContext, site.name + mContext.getString(R.string.bookmark_removed), Toast.LENGTH_SHORT).show();
        ((BrowserActivity) activity).refreshSites();
        if (((BrowserActivity) activity).siteListView != null) {
            // Unchecks whichever row the list reports as checked.
            final int sel = ((BrowserActivity) activity).siteListView.getCheckedItemPosition();
            ((BrowserActivity) activity).siteListView.setItemChecked(sel, false);
        }
    }
}
