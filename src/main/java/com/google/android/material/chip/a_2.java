package com.google.android.material.chip;

import android.widget.CompoundButton;

import app.dialog.AppPrefs;
import smart.news.world.main.BrowserActivity;

/** The FAB settings checkbox: stores FAB_DISPLAY and shows or hides the FAB menu. */
public final class a_2 implements CompoundButton.OnCheckedChangeListener {
    public final BrowserActivity activity;
    public final int kind;

    public a_2(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPrefs.saveBooleanPref(activity, "FAB_DISPLAY", checked);
        activity.setupFab();
    }
}
