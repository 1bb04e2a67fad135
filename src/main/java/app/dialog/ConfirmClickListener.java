package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

/*
 * Click handler for confirm buttons. kind 0 takes the site out of its list and names it in a toast,
 * kind 1 deletes the site's offline copy, and any other kind stores the
 * chosen home newspaper preference.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    public ConfirmClickListener(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        switch (kind) {
            case 0: {
                // A newspaper is marked deleted in its country table, so a site-list update keeps it out.
                final String item = ((SiteRecord) second).name;
                final Context mContext = (Context) first;
                new SiteManager(mContext, 2).saveSite((SiteRecord) second);
                ((BrowserActivity) mContext).refreshSites();
                AppPrefs.makeToast(mContext, item + mContext.getString(R.string.remove_bookmark_success), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                final Context mContext = (Context) first;
                FavoritesDbUtils.deleteOfflineCopy(mContext, (SiteRecord) second);
                break;
            }
            case 2:
            default: {
                // whichButton indexes the URL array and must be a list position.
                final String url = ((String[]) first)[whichButton];
                final Activity mContext = (Activity) second;
                final SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
                final SharedPreferences.Editor editor = sPrefs.edit();
                editor.putString("HOME_NEWSPAPER", url);
                // commit() stores the chosen home newspaper synchronously.
                editor.commit();
                break;
            }
        }
    }
}
