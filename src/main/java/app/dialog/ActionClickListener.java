/*
 * Routes one dialog button press to one of four actions fixed at construction. The two untyped
 * arguments are cast differently in each branch, so a caller must pair each kind with matching
 * objects or the cast fails when the button is pressed. Results are kept through FavoritesDbUtils,
 * default shared preferences or the analytics object of BaseAdActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.io.File;

import app.ixterio.BaseAdActivity;
import app.model.SiteRecord;
import smart.news.world.main.BrowserActivity;

/*
 * Click handler for the site action dialog. kind 0 toggles the bookmark flag and saves
 * the site, kind 1 writes the current page to a local .mht archive and saves a new
 * record, kind 2 sets an analytics user property to "false", and any other kind stores
 * the chosen app theme and restarts the activity.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch. 0, 1 and 2 each have their own path, and 3 shares the default path with
     * every other value.
     */
    public final int kind;
    /**
     * For kind 0 these are a site and a Context, for 1 a BrowserActivity and a Context, for 2 an
     * Activity and a property key, and otherwise a theme array and an Activity.
     */
    public final Object first;
    public final Object second;

    public ActionClickListener(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        switch (kind) {
            case 0: {
                final SiteRecord site = (SiteRecord) first;
                site.isBookmark = !site.isBookmark;
                final Context ac = (Context) second;
                // The flag is flipped before both saves, so each one writes the new value: the
                // entry update first, then the bookmark state.
                FavoritesDbUtils.saveEntryUpdate(ac, site);
                FavoritesDbUtils.saveBookmarkState(ac, site);
                break;
            }
            case 1: {
                final BrowserActivity ac = (BrowserActivity) first;
                final Context mContext = (Context) second;
                // Naming the file by the URL's hash gives one archive path per address, so saving
                // the same page again targets the same file; a negative hash gives a name such as
                // -1234.mht.
                ac.webView.saveWebArchive(mContext.getFilesDir().getAbsolutePath()
                        + File.separator + ac.webView.getUrl().hashCode() + ".mht");
                FavoritesDbUtils.saveBookmarkState(mContext, FavoritesDbUtils.buildEntryFromPage(mContext, true));
                break;
            }
            case 2: {
                // The dialog is cancelled before the property write, so it closes even when that
                // write throws.
                dialog.cancel();
                final Activity mContext = (Activity) first;
                final String mPoint = (String) second;
                try {
                    if (!TextUtils.isEmpty(mPoint)) {
                        ((BaseAdActivity) mContext)
                                .analytics.setUserProperty(mPoint, "false");
                    }
                } catch (Exception e) {
                    // swallow
                }
                break;
            }
            case 3:
            default: {
                // whichButton is the chosen row, so the array must list themes in the same order
                // as the dialog items.
                final String theme = ((String[]) first)[whichButton];
                final Activity mContext = (Activity) second;
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("APP_THEME", theme);
                // commit writes synchronously, so the theme is stored before the activity is
                // rebuilt below.
                editor.commit();
                AppPrefs.saveBooleanPref(mContext.getApplicationContext(), "showColorDialog", Boolean.TRUE);
                // Finishing and then starting the activity's own intent recreates it from scratch.
                mContext.finish();
                mContext.startActivity(mContext.getIntent());
                break;
            }
        }
    }
}
