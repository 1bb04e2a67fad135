package app.dialog;

import app.model.SiteRecord;
import smart.news.world.main.BrowserActivity;

/** Runs once a site opened from its row menu has had time to load: marks the site and saves it. */
public final class AddToHistoryTask implements Runnable {
    public final BrowserActivity activity;
    public final SiteRecord site;

    public AddToHistoryTask(BrowserActivity activity, SiteRecord site) {
        this.activity = activity;
        this.site = site;
    }

    @Override
    public void run() {
        // The task runs after a delay, so the activity may already be closing; then nothing is
        // marked or saved.
        if (activity.isFinishing()) {
            return;
        }
        site.isHistory = true;
        FavoritesDbUtils.saveEntryUpdate(activity, site);
    }
}
