/*
 * Clears BrowserActivity's expandNewspapersGroup flag when group 1 collapses and
 * expandBookmarksGroup when group 2 does; other groups are ignored.
 */
package app.ixterio;

import android.widget.ExpandableListView;

import smart.news.world.main.BrowserActivity;

public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final BrowserActivity activity;

    public GroupCollapseListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        if (groupPosition == 1) {
            activity.expandNewspapersGroup = false;
        }
        if (groupPosition == 2) {
            activity.expandBookmarksGroup = false;
        }
    }
}
