/*
 * Works out which list the menu belongs to by comparing groupTitle with the four key strings
 * passed in. It then maps each menu label to a sort preference for that list, or to a follow-up
 * dialog whose buttons are handled by AddBookmarkListener, DeleteAllClickListener and
 * DismissClickListener. After a sort choice, BrowserActivity.refreshSites is called, so the
 * context must be that activity.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedList;
import java.util.List;

import app.model.ListEntry;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;


/*
 * Click handler for the list menu. Dispatches on the clicked item's title: opens the
 * add-bookmark dialog, stores the chosen sort order for the current list and refreshes,
 * or asks to delete all bookmarks or all history.
 */
public final class SortDialogListener implements DialogInterface.OnClickListener {

    public final List items;
    public final Context context;
    /**
     * Title of the list the menu was opened for; it is compared with the key fields below to
     * select that list.
     */
    public final String groupTitle;
    public final String favoritesKey;
    public final String newspapersKey;
    public final String bookmarksKey;
    public final String historyKey;

    public SortDialogListener(final LinkedList items, final Context context,
                              final String groupTitle, final String favoritesKey,
                              final String newspapersKey, final String bookmarksKey,
                              final String historyKey) {
        this.items = items;
        this.context = context;
        this.groupTitle = groupTitle;
        this.favoritesKey = favoritesKey;
        this.newspapersKey = newspapersKey;
        this.bookmarksKey = bookmarksKey;
        this.historyKey = historyKey;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        final Context mContext = context;
        // whichButton indexes the items list, which must hold ListEntry rows in dialog order.
        final String action = ((ListEntry) items.get(whichButton)).label;
        if (action.equals(mContext.getString(R.string.action_add_bookmark))) {
            // Only the favorites list adds a favorite. Every other list passes false, which leaves
            // the table choice to AddBookmarkListener's other branches.
            final boolean isFavorites = groupTitle.equals(favoritesKey);
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, because AlertDialog.setView attaches the view itself.
            final View dialogView = inflater.inflate(R.layout.dialog_add_bookmark, null);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getString(R.string.action_add_bookmark));
            alertDialog.setIcon(R.drawable.ic_add_bookmark_logo);
            alertDialog.setView(dialogView);
            // The add button hands the inflated view to AddBookmarkListener, which reads the
            // title, newspaper and URL fields from it on click.
            alertDialog.setPositiveButton(context.getString(R.string.add),
                    new AddBookmarkListener(dialogView, context, isFavorites));
            alertDialog.setNegativeButton(context.getString(R.string.cancel),
                    new DismissClickListener(1));
            alertDialog.show();
        } else if (action.equals(mContext.getString(R.string.sort_by_popularity))) {
            // Popularity applies only to favorites and newspapers, and the date sort below applies
            // only to bookmarks.
            if (groupTitle.equals(favoritesKey)) {
                AppPrefs.saveStringPref(context, "FAVORITES_SORT", "SORT_POPULARITY");
            } else if (groupTitle.equals(newspapersKey)) {
                AppPrefs.saveStringPref(context, "NEWSPAPERS_SORT", "SORT_POPULARITY");
            }
            ((BrowserActivity) mContext).refreshSites();
        } else if (action.equals(mContext.getString(R.string.sort_by_date))) {
            if (groupTitle.equals(bookmarksKey)) {
                AppPrefs.saveStringPref(context, "BOOKMARKS_SORT", "SORT_DATE");
            }
            ((BrowserActivity) mContext).refreshSites();
        } else if (action.equals(mContext.getString(R.string.sort_by_name))) {
            // Name and order sorts cover favorites, newspapers and bookmarks. For history no key
            // is written, but the list is still refreshed.
            if (groupTitle.equals(favoritesKey)) {
                AppPrefs.saveStringPref(context, "FAVORITES_SORT", "SORT_NAME");
            } else if (groupTitle.equals(newspapersKey)) {
                AppPrefs.saveStringPref(context, "NEWSPAPERS_SORT", "SORT_NAME");
            } else if (groupTitle.equals(bookmarksKey)) {
                AppPrefs.saveStringPref(context, "BOOKMARKS_SORT", "SORT_NAME");
            }
            ((BrowserActivity) mContext).refreshSites();
        } else if (action.equals(mContext.getString(R.string.sort_by_order))) {
            if (groupTitle.equals(favoritesKey)) {
                // Each list keeps its own sort key, so changing one list leaves the others as they
                // were.
                AppPrefs.saveStringPref(context, "FAVORITES_SORT", "SORT_ORDER_NUM");
            } else if (groupTitle.equals(newspapersKey)) {
                AppPrefs.saveStringPref(context, "NEWSPAPERS_SORT", "SORT_ORDER_NUM");
            } else if (groupTitle.equals(bookmarksKey)) {
                AppPrefs.saveStringPref(context, "BOOKMARKS_SORT", "SORT_ORDER_NUM");
            }
            ((BrowserActivity) mContext).refreshSites();
        } else if (action.equals(mContext.getString(R.string.delete_bookmarks))) {
            // The two checks are separate ifs, so a groupTitle equal to neither key opens no
            // dialog.
            if (groupTitle.equals(bookmarksKey)) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                // The title joins the delete label and the list name with a space.
                alertDialog.setTitle(mContext.getString(R.string.delete_bookmarks) + " " + mContext.getString(R.string.bookmarks));
                alertDialog.setIcon(R.drawable.ic_delete);
                // Mode 2 clears bookmarks here, mode 0 clears history below.
                alertDialog.setPositiveButton(mContext.getString(R.string.delete), new DeleteAllClickListener(mContext, 2));
                alertDialog.setNegativeButton(mContext.getString(R.string.cancel),
                        new DismissClickListener(2));
                alertDialog.show();
            }
            if (groupTitle.equals(historyKey)) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle(mContext.getString(R.string.delete_bookmarks) + " " + mContext.getString(R.string.history));
                alertDialog.setIcon(R.drawable.ic_delete);
                alertDialog.setPositiveButton(mContext.getString(R.string.delete), new DeleteAllClickListener(mContext, 0));
                // The cancel buttons only close the dialog, whatever kind number
                // DismissClickListener gets.
                alertDialog.setNegativeButton(mContext.getString(R.string.cancel),
                        new DismissClickListener(0));
                alertDialog.show();
            }
        }
    }
}
