/*
 * Steps through activity.allSites from the position of currentSite, opens the chosen site by its
 * url and then updates the fab visibility.
 */
package app.ixterio;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

import smart.news.world.main.BrowserActivity;

/**
 * Kind 0 opens the next site and kind 1 the previous one.
 */
public final class PrevNextClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PrevNextClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                BrowserActivity activity = (BrowserActivity) target;
                // indexOf gives -1 when currentSite is not in the list, so moving to the next site
                // then opens index 0, the first one.
                int index = activity.allSites.indexOf(activity.currentSite) + 1;
                activity.openSiteByUrl(activity.allSites.get(index).url);
                activity.updateFabVisibility();
                return;
            case 1:
                activity = (BrowserActivity) target;
                index = activity.allSites.indexOf(activity.currentSite) - 1;
                // Going back from the first site, index 0 to -1, loads the home page instead of a
                // site.
                if (-1 == index) {
                    activity.loadHomePage();
                } else {
                    activity.openSiteByUrl(activity.allSites.get(index).url);
                }
                activity.updateFabVisibility();
                return;
        }
    }
}
