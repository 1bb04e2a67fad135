package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/** The bookmark dialog's other button: bookmarks the current page without an offline copy. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public CancelClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        FavoritesDbUtils.toggleBookmark(activity, FavoritesDbUtils.buildEntryFromPage(activity, false));
    }
}
