/*
 * A drawer toggle for the browser that shows the action bar whenever the drawer opens.
 */
package app.ixterio;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class DrawerToggleListener extends ActionBarDrawerToggle {
    public final BrowserActivity activity;

    public DrawerToggleListener(BrowserActivity browserActivity, Activity hostActivity, DrawerLayout drawerLayout) {
        // hostActivity is the activity passed to the toggle itself; browserActivity is the one
        // whose showActionBar is called.
        super(hostActivity, drawerLayout, R.string.appbar_scrolling_view_behavior, R.string.abc_action_bar_up_description);
        this.activity = browserActivity;
    }

    @Override // androidx.appcompat.app.ActionBarDrawerToggle, androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerOpened(View view) {
        this.activity.showActionBar();
    }
}
