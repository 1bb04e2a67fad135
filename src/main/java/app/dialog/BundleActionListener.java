/*
 * Handles two dialog shapes picked by kind. Kind 0 edits an existing site from the dialog's title,
 * position and URL fields, after the same URL check used when adding. Every other kind reads an
 * action string from a Bundle, carries it out on the hosting activity and then sets an analytics
 * user property to "true". context is cast to Activity, BrowserActivity or BaseAdActivity
 * depending on the path, so it must be an activity of the type that path expects.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Serializable;
import java.util.regex.Pattern;

import app.ixterio.BaseAdActivity;
import app.model.SiteRecord;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;
import smart.news.world.main.SettingsActivity;

public final class BundleActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * A View for kind 0 and a Bundle for every other kind.
     */
    public final Object payload;
    public final Context context;
    /**
     * The SiteRecord to edit for kind 0; otherwise the analytics property key.
     */
    public final Serializable extra;

    /**
     * The argument order differs from the field order, with kind last.
     */
    public BundleActionListener(final Object payload, final Context context,
                                final Serializable extra, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        final Context mContext = context;
        switch (kind) {
            case 0: {
                final View dialogView = (View) payload;
                String url, newspaper, title;
                title = ((EditText) dialogView.findViewById(R.id.edit_title)).getText().toString();
                newspaper = ((EditText) dialogView.findViewById(R.id.edit_position)).getText().toString();
                url = ((EditText) dialogView.findViewById(R.id.edit_url)).getText().toString();
                url = AppPrefs.ensureHttpPrefix(url);
                // Same rule as the add dialog: an http or https scheme, and the URL may not end in
                // ?, !, :, comma, period or semicolon.
                final Pattern pattern = Pattern.compile("^https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;\\u007f-\\u00ff]*[-a-zA-Z0-9+&@#/%=~_|]");
                if (!pattern.matcher(url.trim()).matches()) {
                    AppPrefs.makeToast(mContext, mContext.getString(R.string.incorrect_url), Toast.LENGTH_LONG).show();
                } else {
                    if (title.isEmpty()) {
                        title = AppPrefs.getHost(url);
                    }
                    // The record is changed in place, so any other holder of this object sees the
                    // new name and URL.
                    final SiteRecord site = (SiteRecord) extra;
                    site.name = title;
                    site.url = url;
                    FavoritesDbUtils.moveToPosition(mContext, newspaper, site, true);
                }
                break;
            }
            default: {
                final Bundle mPoint2 = (Bundle) payload;
                final String action = mPoint2.getString("data.action");
                if (!TextUtils.isEmpty(action)) {
                    // Action names that match no case do nothing, but the analytics step below
                    // still runs.
                    switch (action) {
                        case "market":
                            AppPrefs.openPlayStore((Activity) mContext);
                            break;
                        case "url": {
                            final String url = mPoint2.getString("data.url");
                            final BrowserActivity ac = (BrowserActivity) mContext;
                            // Stops any load in progress before loading the URL from the Bundle's
                            // data.url entry.
                            ac.webView.stopLoading();
                            ac.webView.loadUrl(url);
                            break;
                        }
                        case "share":
                            AppPrefs.shareText((Activity) mContext,
                                    "https://play.google.com/store/apps/details?id=" + ((Activity) mContext).getPackageName(),
                                    ((Activity) mContext).getString(R.string.share_title));
                            break;
                        case "settings":
                            ((Activity) mContext).startActivity(new Intent((Activity) mContext, SettingsActivity.class));
                            break;
                    }
                }
                final String mPoint7 = (String) extra;
                // The property is set only for a non-empty key. Any exception, such as the one
                // thrown when the context is not a BaseAdActivity, is ignored.
                try {
                    if (!TextUtils.isEmpty(mPoint7)) {
                        ((BaseAdActivity) mContext)
                                .analytics.setUserProperty(mPoint7, "true");
                    }
                } catch (final Exception e) {
                    // swallow
                }
                break;
            }
        }
    }
}
