/*
 * Feeds an expandable list with sections of news sites. Each group is a SiteSection: its
 * SectionTitle becomes the header row and its SiteRecord entries become the child rows. Rows are
 * inflated only when no recycled view is passed in. Each child row gets two buttons wired to
 * SiteButtonClickListener, type 0 for the status button and 1 for the menu. Each header gets an
 * action button wired to ItemActionClickListener with the header name. Group kinds are recognised
 * by comparing the title name with string resources, ignoring case.
 */
package app.ixterio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import app.dialog.AppPrefs;
import app.model.SectionTitle;
import app.model.SiteSection;
import app.model.SiteRecord;

import java.util.List;

import smart.news.world.R;

/**
 * Adapter over a raw List of SiteSection objects. context and groups are public fields and must be
 * set before the list asks for views.
 */
public final class NewsExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Every element must be a SiteSection, whose sites hold SiteRecord objects and whose title is
     * a SectionTitle. The casts below depend on this.
     */
    public List groups;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unchecked cast: any element that is not a SiteSection throws ClassCastException.
        return ((SiteSection) groups.get(groupPosition)).sites.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so an id does not follow an
        // item when the list changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SiteRecord detailInfo = (SiteRecord) getChild(groupPosition, childPosition);
        // Inflates a row only when the list offers no recycled view, and otherwise rebinds the
        // reused one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.site_item, parent, false);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(detailInfo.name);

        // Website offline download button
        ImageButton btnOffline = convertView.findViewById(R.id.btn_offline);
        // A focusable button inside a list row would take focus and stop the row's own click from
        // firing.
        btnOffline.setFocusable(false);
        // Later checks override earlier ones, so a favorite or bookmark icon replaces the offline
        // one. For example, a site that is both offline and a favorite shows ic_favorite with the
        // favorite tooltip. One of the first two branches always runs, so a recycled row never
        // keeps a stale icon.
        if (detailInfo.isOffline) {
            btnOffline.setImageResource(R.drawable.ic_offline_enabled);
            TooltipCompat.setTooltipText(btnOffline, context.getString(R.string.offline_delete));
        } else if (!detailInfo.isOffline) {
            btnOffline.setImageResource(R.drawable.ic_offline_disabled);
            TooltipCompat.setTooltipText(btnOffline, context.getString(R.string.menu_desc_offline_download));
        }
        if (detailInfo.isFavorite) {
            btnOffline.setImageResource(R.drawable.ic_favorite);
            TooltipCompat.setTooltipText(btnOffline, context.getString(R.string.menu_desc_favorite));
        }
        if (detailInfo.isBookmark) {
            btnOffline.setImageResource(R.drawable.ic_favorite);
            TooltipCompat.setTooltipText(btnOffline, context.getString(R.string.menu_desc_favorite));
        }

        // Adding Button Click Listener
        btnOffline.setOnClickListener(new SiteButtonClickListener(this, detailInfo, 0));

        // Button to add to favorites, bookmarks or home menu
        ImageButton btnFavorite = convertView.findViewById(R.id.btn_favorite);
        btnFavorite.setFocusable(false);
        TooltipCompat.setTooltipText(btnFavorite, context.getString(R.string.label_menu));
        // Adding Button Click Listener
        btnFavorite.setOnClickListener(new SiteButtonClickListener(this, detailInfo, 1));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the children of the SiteSection at this position, through the same cast as
        // getChild.
        return ((SiteSection) groups.get(groupPosition)).sites.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the SectionTitle, which getGroupView casts back.
        return ((SiteSection) groups.get(groupPosition)).title;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final SectionTitle headerTitle = (SectionTitle) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, parent, false);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        // The bold typeface is set on every bind because the header view may be recycled.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.name);
        // Picks a leading icon by group kind. When no title matches, the existing drawable is left
        // as it is.
        if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_bookmark))) {
            lblListHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_offline, 0, 0, 0);
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_history))) {
            lblListHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_history, 0, 0, 0);
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_topic))) {
            lblListHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home, 0, 0, 0);
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_country))) {
            lblListHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_favorites, 0, 0, 0);
        }

        // Button to sort news sites.
        ImageButton groupActionBtn = convertView.findViewById(R.id.btn_group_action);
        groupActionBtn.setFocusable(false);
        // Visibility is reset on every bind because a recycled header may have been hidden for
        // another group.
        groupActionBtn.setVisibility(View.VISIBLE);
        if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_bookmark))) {
            groupActionBtn.setImageResource(R.drawable.ic_action_list);
            TooltipCompat.setTooltipText(groupActionBtn, context.getString(R.string.label_menu));
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_history))) {
            // shown only once a country code is set
            String countryCode = AppPrefs.getCountryCode(context);
            // Only null hides the button, so an empty country code still shows it.
            if (countryCode != null) {
                groupActionBtn.setImageResource(R.drawable.ic_action_list);
                TooltipCompat.setTooltipText(groupActionBtn, context.getString(R.string.label_menu));
            } else {
                groupActionBtn.setVisibility(View.INVISIBLE);
            }
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_topic))) {
            // Topic and country headers show the button only when their section has sites, while
            // the bookmark header always shows it.
            if (!((SiteSection) groups.get(groupPosition)).sites.isEmpty()) {
                groupActionBtn.setImageResource(R.drawable.ic_action_list);
                TooltipCompat.setTooltipText(groupActionBtn, context.getString(R.string.label_menu));
            } else {
                groupActionBtn.setVisibility(View.INVISIBLE);
            }
        } else if (headerTitle.name.equalsIgnoreCase(context.getString(R.string.group_title_country))) {
            if (!((SiteSection) groups.get(groupPosition)).sites.isEmpty()) {
                groupActionBtn.setImageResource(R.drawable.ic_action_list);
                TooltipCompat.setTooltipText(groupActionBtn, context.getString(R.string.label_menu));
            } else {
                groupActionBtn.setVisibility(View.INVISIBLE);
            }
        }
        // Adding Button Click Listener
        groupActionBtn.setOnClickListener(new ItemActionClickListener(0, this, headerTitle.name));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that ids are positional and cannot be used to track items across
        // data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets taps on child rows reach the list's child click listener.
        return true;
    }
}
