package com.google.firebase.firestore.core;

import android.content.Context;

import app.dialog.FavoritesDbUtils;
import app.model.SiteRecord;
import smart.news.world.main.BrowserActivity;

/** Runs once a site opened from its row menu has had time to load: marks the site and saves it. */
public final class a_2 implements Runnable {
    public final BrowserActivity activity;
    public final int kind;
    public final Context context;
    public final SiteRecord site;

    public a_2(BrowserActivity activity, int kind, Context context, SiteRecord site) {
        this.activity = activity;
        this.kind = kind;
        this.context = context;
        this.site = site;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        site.isHistory = true;
        FavoritesDbUtils.resetEntryState(context, site);
    }
}
