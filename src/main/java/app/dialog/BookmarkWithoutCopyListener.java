package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/** The bookmark dialog's other button: bookmarks the current page without an offline copy. */
public final class BookmarkWithoutCopyListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public BookmarkWithoutCopyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The false argument builds the entry without an offline copy. The dialog and the button
        // index are not used.
        FavoritesDbUtils.saveBookmarkState(activity, FavoritesDbUtils.buildEntryFromPage(activity, false));
    }
}
