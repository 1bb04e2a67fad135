/*
 * Handles a tap on a site entry. When shouldShowAdsOnUrlClick is false the tap counts toward an
 * interstitial; then the site at the group and child positions opens, reader mode is switched off
 * with the options menu rebuilt, the user agent is restored, any refresh spinner stops and the fab
 * collapses. Returning true marks the click handled.
 */
package app.ixterio;

import android.view.View;
import android.widget.ExpandableListView;

import smart.news.world.main.BrowserActivity;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final BrowserActivity activity;

    public ChildClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!app.dialog.AppPrefs.shouldShowAdsOnUrlClick(activity.getApplicationContext())) {
            activity.tryShowInterstitial();
        }
        activity.openSite(groupPosition, childPosition);
        if (activity.readerMode) {
            activity.readerMode = false;
            activity.invalidateOptionsMenu();
        }
        activity.restoreUserAgent();
        if (activity.swipeRefreshLayout != null)
            activity.swipeRefreshLayout.setRefreshing(false);
        activity.collapseFab();
        return true;
    }
}
