/*
 * Loads the drawer banner ad once a layout pass has given the drawer a width, but only if the
 * SHOW_DRAWER_AD preference is on.
 */
package app.ixterio;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.dialog.AdsHelper;
import app.dialog.AppPrefs;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class DrawerAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BrowserActivity activity;

    public DrawerAdLayoutListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        BrowserActivity browserActivity = this.activity;
        // Removes itself first so the banner logic runs on one layout pass only, even when later
        // passes happen.
        browserActivity.siteListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The flag is stored as a string; anything other than "true" (case ignored) leaves the
        // drawer ad off.
        if (Boolean.parseBoolean(browserActivity.getApplicationContext().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("SHOW_DRAWER_AD", "false"))) {
            LinearLayout linearLayout = browserActivity.findViewById(R.id.drawer_ad_layout);
            // An ad layout that already has children is left alone, so no second banner is added.
            if (linearLayout.getChildCount() <= 0) {
                // The drawer's width is read here because it is known only after layout, and it
                // sizes the banner. The banner id preference falls back to the banner_drawer
                // resource.
                int width = browserActivity.findViewById(R.id.Drawer_layout).getWidth();
                Context applicationContext = browserActivity.getApplicationContext();
                AdsHelper.loadBanner(browserActivity, linearLayout, applicationContext.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("BANNER_ID_DRAWER", applicationContext.getString(R.string.banner_drawer)), AppPrefs.getBannerId(browserActivity.getApplicationContext()), width);
            }
        }
    }
}
