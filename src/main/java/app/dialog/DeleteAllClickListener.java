/*
 * Handles the confirm button of a delete-all dialog, choosing the work by mode. Mode 0 empties
 * NEWS_SITES in the history database, mode 1 clears favorites through SiteManager, and any other
 * mode unsets every bookmark. Modes other than 1 then redraw the drawer and show a short toast.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import java.util.ArrayList;

import app.db.SiteDatabase;
import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

/**
 * The "Delete all" confirmation: mode 0 clears history, 1 favorites, any other every bookmark.
 */
public final class DeleteAllClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context context;

    public DeleteAllClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // React to user's choice
        switch (mode) {
            case 0:
                // The delete runs as a single statement, and the database is closed right after,
                // so no connection stays open.
                SQLiteDatabase db = new SiteDatabase(context, "history").getWritableDatabase();
                SQLiteStatement stmt = db.compileStatement("DELETE FROM NEWS_SITES");
                stmt.executeUpdateDelete();
                DatabaseCloser.closeDatabase(db);

                // Redraw drawer
                ((BrowserActivity) context).refreshSites();

                // Show short info
                String info = context.getString(R.string._results);
                AppPrefs.makeToast(context, info, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Mode 1 neither refreshes the drawer nor shows a toast.
                new SiteManager(context, 2).clearSites("favorites");
                break;
            default:
                // Flip the bookmark flag of every bookmark
                SiteManager cManager = new SiteManager(context, 2);
                for (SiteRecord record2 : (ArrayList<SiteRecord>) cManager.getBookmarks()) {
                    // Each record's flag is flipped before it is hidden and saved, so a record
                    // with the flag set is saved with it cleared.
                    record2.isBookmark = !(record2.isBookmark);
                    cManager.hideSite(record2);
                    cManager.saveBookmark(record2);
                }
                // Redraw drawer
                ((BrowserActivity) context).refreshSites();

                // Show short info
                String info2 = context.getString(R.string._results);
                AppPrefs.makeToast(context, info2, Toast.LENGTH_SHORT).show();
        }
    }
}
