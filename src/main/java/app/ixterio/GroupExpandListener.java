/*
 * Sets BrowserActivity's expandNewspapersGroup flag when group 1 expands and expandBookmarksGroup
 * when group 2 does, the mirror of GroupCollapseListener.
 */
package app.ixterio;

import android.widget.ExpandableListView;

import smart.news.world.main.BrowserActivity;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final BrowserActivity activity;

    public GroupExpandListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        if (groupPosition == 1) {
            activity.expandNewspapersGroup = true;
        }
        if (groupPosition == 2) {
            activity.expandBookmarksGroup = true;
        }
    }
}
