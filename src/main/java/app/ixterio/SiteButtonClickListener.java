/*
 * Handles the two buttons on a site row. Type 0, the status button, shares the URL of a favorite
 * or bookmark site. For any other site it calls FavoritesDbUtils.toggleFavorite, or first asks for
 * confirmation when the site is offline. Any other type opens a menu whose entries depend on
 * whether the site is a favorite, a bookmark or neither. ItemClickListener then receives the
 * entries and mode 1, 2 or 0 respectively.
 */
package app.ixterio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.AppPrefs;
import app.dialog.FavoritesDbUtils;
import app.dialog.ConfirmClickListener;
import app.dialog.ItemClickListener;
import app.model.ListEntry;
import app.model.SiteRecord;
import app.evbevan.CloseDialogListener;

import java.util.LinkedList;

import smart.news.world.R;

public final class SiteButtonClickListener implements View.OnClickListener {

    /**
     * 0 selects the status-button action, and every other value falls to the menu branch.
     */
    public final int type;

    public final NewsExpandableListAdapter adapter;
    public final SiteRecord site;

    public SiteButtonClickListener(NewsExpandableListAdapter adapter, SiteRecord site, int type) {
        this.type = type;
        this.adapter = adapter;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0: {

                Context context = adapter.context;
                String recordUrl;
                // Favorite is checked before bookmark, but both lead to sharing the same URL.
                if (site.isFavorite) {
                    recordUrl = site.url;
                } else if (site.isBookmark) {
                    recordUrl = site.url;
                } else {
                    // A site that is not offline is toggled at once, while an offline site goes
                    // through the confirmation dialog below.
                    if (!site.isOffline) {
                        FavoritesDbUtils.toggleFavorite(context, site);
                    } else if (site.isOffline) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(site.name);
                        alert.setMessage(context.getString(R.string.offline_delete_message));
                        alert.setIcon(R.drawable.ic_offline);
                        alert.setPositiveButton(context.getString(R.string.delete),
                                new ConfirmClickListener(1, context, site));
                        alert.setNegativeButton(context.getString(R.string.no), new CloseDialogListener(5));
                        alert.show();
                    }
                    // Returning here skips the share call, which only the favorite and bookmark
                    // cases reach.
                    return;
                }

                // Casts the context to Activity, so the adapter's context has to be an Activity.
                AppPrefs.shareText((Activity) context, recordUrl, site.name);
            }
            break;
            default:
                LinkedList<ListEntry> items;
                // The favorites menu has four entries. Its third entry offers removing from
                // history when isHistory is set and adding to history otherwise.
                if (site.isFavorite) {
                    items = new LinkedList<>();
                    items.add(new ListEntry(adapter.context.getString(R.string.label_menu), R.drawable.ic_edit));
                    items.add(new ListEntry(adapter.context.getString(R.string.action_mark_read), R.drawable.ic_share));
                    if (site.isHistory)
                        items.add(new ListEntry(adapter.context.getString(R.string.remove_history), R.drawable.ic_history_remove));
                    else
                        items.add(new ListEntry(adapter.context.getString(R.string.add_history), R.drawable.ic_history_add));
                    items.add(new ListEntry(adapter.context.getString(R.string.btn_delete), R.drawable.ic_delete));
                    AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
                    alert.setTitle(site.name);
                    if (site.isHistory)
                        alert.setIcon(R.drawable.ic_history_add);
                    else
                        alert.setIcon(R.drawable.ic_history_remove);
                    // Mode 1 tells ItemClickListener these entries are the favorites menu, and it
                    // receives them in this order.
                    alert.setAdapter(new ItemAdapter(adapter.context, items), new ItemClickListener(items, adapter.context, site, 1));
                    alert.show();
                } else if (site.isBookmark) {
                    items = new LinkedList<>();
                    items.add(new ListEntry(adapter.context.getString(R.string.share_url), R.drawable.ic_share));
                    AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
                    alert.setTitle(site.name);
                    // Bookmarks get a one-entry menu, share only, handled as mode 2.
                    alert.setAdapter(new ItemAdapter(adapter.context, items), new ItemClickListener(items, adapter.context, site, 2));
                    alert.show();
                } else {
                    // Sites that are neither favorite nor bookmark get five entries: menu, share,
                    // home, bookmark and favorites, handled as mode 0.
                    items = new LinkedList<>();
                    items.add(new ListEntry(adapter.context.getString(R.string.label_menu), R.drawable.ic_edit));
                    items.add(new ListEntry(adapter.context.getString(R.string.share_url), R.drawable.ic_share));
                    items.add(new ListEntry(adapter.context.getString(R.string.add_home), R.drawable.ic_menu_home));
                    items.add(new ListEntry(adapter.context.getString(R.string.add_bookmark), R.drawable.ic_bookmark));
                    items.add(new ListEntry(adapter.context.getString(R.string.add_favorites), R.drawable.ic_menu_star));
                    AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
                    alert.setTitle(site.name);
                    alert.setAdapter(new ItemAdapter(adapter.context, items), new ItemClickListener(items, adapter.context, site, 0));
                    alert.show();
                }

        }
    }
}
