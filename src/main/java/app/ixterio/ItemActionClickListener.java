/*
 * Each header button holds its type, its adapter and its group title. For the single handled type,
 * clicking it builds menu entries chosen by which group title was clicked and shows them in an
 * AlertDialog. SortDialogListener receives the entries and all four group titles to decide what a
 * choice does.
 */
package app.ixterio;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.SortDialogListener;
import app.model.ListEntry;

import com.google.android.material.snackbar.Snackbar;

import java.util.LinkedList;

import smart.news.world.R;

/**
 * Click handler for a group header's action button. Type 0 opens a per-group menu.
 */
public final class ItemActionClickListener implements View.OnClickListener {

    /**
     * Only 0 is handled, and any other value makes a click do nothing.
     */
    public final int type;

    /**
     * For type 0, owner has to be a NewsExpandableListAdapter and data the group title String, or
     * the casts below throw.
     */
    public final Object owner;
    public final Object data;

    public ItemActionClickListener(int type, Object owner, Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0: {

                NewsExpandableListAdapter ownerAdapter = (NewsExpandableListAdapter) owner;
                Context context = ownerAdapter.context;

                // Titles are read from string resources on each click and compared with
                // case-sensitive equals, so data has to match the resource text exactly.
                final String bookmark = context.getString(R.string.group_title_bookmark);
                final String history = context.getString(R.string.group_title_history);
                final String topicSites = context.getString(R.string.group_title_topic);
                final String countrySites = context.getString(R.string.group_title_country);
                LinkedList<ListEntry> items = new LinkedList<>();
                final String groupName = (String) data;
                // Bookmark and history share the same four entries: a sort label followed by three
                // sort orders. SortDialogListener receives them in this order.
                if (groupName.equals(bookmark) || groupName.equals(history)) {
                    items.add(new ListEntry(context.getString(R.string.label_sort), R.drawable.ic_sort));
                    items.add(new ListEntry(context.getString(R.string.label_sort_name_asc), R.drawable.ic_menu_arrow_down));
                    items.add(new ListEntry(context.getString(R.string.label_sort_country), R.drawable.ic_menu_arrow_down));
                    items.add(new ListEntry(context.getString(R.string.label_sort_date), R.drawable.ic_menu_arrow_down));
                }

                // The topic group puts a share entry first and offers alphabetical, country and
                // date sorting.
                if (groupName.equals(topicSites)) {
                    items.add(new ListEntry(context.getString(R.string.share_sites), R.drawable.ic_share));
                    items.add(new ListEntry(context.getString(R.string.label_sort_alphabetical), R.drawable.ic_menu_arrow_down));
                    items.add(new ListEntry(context.getString(R.string.label_sort_country), R.drawable.ic_menu_arrow_down));
                    items.add(new ListEntry(context.getString(R.string.label_sort_date), R.drawable.ic_menu_arrow_down));
                }

                // The country group offers only the share entry.
                if (groupName.equals(countrySites)) {
                    items.add(new ListEntry(context.getString(R.string.share_sites), R.drawable.ic_share));
                }

                // When groupName matches none of the four titles, items stays empty and the dialog
                // shows only its title.
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
                alert.setTitle(groupName);
                alert.setAdapter(new ItemAdapter(context, items), new SortDialogListener(items, context, groupName, bookmark, history, topicSites, countrySites));
                alert.show();
                break;
            }
        }
    }
}
