/*
 * Handles a choice from a per-site context menu by comparing the clicked row's label with
 * localised string resources. The list passed in must therefore hold ListEntry items whose labels
 * come from those same strings, in the same order as the dialog rows. Kind 0 and kind 1 serve two
 * menus with different action sets, and any other kind only shares the site. Each action either
 * writes a preference, opens a further dialog, hands the URL to the browser activity or hands it
 * to another app.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

import app.model.ListEntry;
import app.model.SiteRecord;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;


public final class ItemClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Rows are read by whichButton index and cast to ListEntry.
     */
    public final List items;
    public final Context context;
    public final SiteRecord site;

    public ItemClickListener(final LinkedList items, final Context context,
                             final SiteRecord site, final int kind) {
        this.kind = kind;
        this.items = items;
        this.context = context;
        this.site = site;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        final Context mContext = context;
        switch (kind) {
            case 0: {
                final String action = ((ListEntry) items.get(whichButton)).label;
                if (action.equals(mContext.getString(R.string.action_home))) {
                    final String url = site.url;
                    final SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                    final SharedPreferences.Editor editor = sPrefs.edit();
                    // Uses the same HOME_NEWSPAPER key that ConfirmClickListener writes from the
                    // newspaper picker.
                    editor.putString("HOME_NEWSPAPER", url);
                    editor.commit();
                } else if (action.equals(mContext.getString(R.string.action_open_in_tab))) {
                    FavoritesDbUtils.showEditDialog(mContext, site);
                } else if (action.equals(mContext.getString(R.string.action_delete))) {
                    // This label shares the site's URL, with its name as the title.
                    AppPrefs.shareText((Activity) mContext, site.url, site.name);
                } else if (action.equals(mContext.getString(R.string.action_remove))) {
                    if (site != null) {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setTitle(site.name);
                        alertDialog.setIcon(R.drawable.ic_remove);
                        alertDialog.setMessage(R.string.remove_bookmark_confirm);
                        // The OK button goes through ConfirmClickListener kind 0, which saves the
                        // site through SiteManager, refreshes the list and names the site in a
                        // toast.
                        alertDialog.setPositiveButton(mContext.getString(R.string.ok),
                                new ConfirmClickListener(0, mContext, site));
                        alertDialog.setNegativeButton(mContext.getString(R.string.cancel),
                                new DismissClickListener(3));
                        alertDialog.show();
                    }
                } else if (action.equals(mContext.getString(R.string.action_in))) {
                    final String url = site.url;
                    // ACTION_VIEW lets the system pick an app for the URL; startActivity throws if
                    // no app can handle it.
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(i);
                }
                break;
            }
            case 1: {
                final String action = ((ListEntry) items.get(whichButton)).label;
                if (action.equals(mContext.getString(R.string.action_open_in_tab))) {
                    FavoritesDbUtils.showEditDialog(mContext, site);
                } else if (action.equals(mContext.getString(R.string.btn_delete))) {
                    if (site != null) {
                        FavoritesDbUtils.showDeleteDialog(mContext, site);
                    }
                } else if (action.equals(mContext.getString(R.string.action_mark_read))) {
                    final BrowserActivity ac = (BrowserActivity) mContext;
                    ac.openSiteByUrl(site.url);
                    // Reloads the activity's current URL with history cleared, then shows the
                    // current site's name in the address bar.
                    ac.loadUrlClearHistory(ac.currentUrl());
                    ac.addressBar.setText(ac.currentSite.name);
                } else if (action.equals(mContext.getString(R.string.action_hide))) {
                    ((BrowserActivity) mContext)
                            .openSiteByUrl(site.url);
                    // follow-up runs once the site has had time to load
                    new Handler().postDelayed(new AddToHistoryTask((BrowserActivity) mContext, site), 4000L);
                } else if (action.equals(mContext.getString(R.string.action_show))) {
                    // A site already in history is only taken out of it and saved, and the return
                    // skips opening it.
                    if (site.isHistory) {
                        site.isHistory = false;
                        FavoritesDbUtils.saveEntryUpdate(mContext, site);
                        return;
                    }
                    ((BrowserActivity) mContext)
                            .openSiteByUrl(site.url);
                    // Handler() binds to the calling thread's looper, here the UI thread, so the
                    // task runs there 4000 ms later whether or not loading has finished.
                    new Handler().postDelayed(new AddToHistoryTask((BrowserActivity) mContext, site), 4000L);
                }
                break;
            }
            default:
                // Any other kind reacts only to the share label; all other labels do nothing.
                final String action = ((ListEntry) items.get(whichButton)).label;
                if (action.equals(mContext.getString(R.string.action_delete))) {
                    AppPrefs.shareText((Activity) mContext, site.url, site.name);
                }
                break;
        }
    }
}
