/*
 * Handles the keyboard action on two text fields, chosen by kind. For the address bar (0), a
 * search action either loads the typed text as a URL or turns it into a news search on the engine
 * saved as SEARCH_ENGINE. It then updates the activity's state. For kind 1, a search action closes
 * the AlertDialog held in target.
 */
package app.ixterio;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.dialog.AppPrefs;
import app.dialog.FavoritesDbUtils;

import java.util.regex.Pattern;

import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public UrlEditorActionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                // Only the search action is handled; every other action returns false untouched.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    BrowserActivity browserActivity = (BrowserActivity) this.target;
                    browserActivity.drawerLayout.closeDrawer(browserActivity.leftDrawer);
                    String charSequence = textView.getText().toString();
                    String url = charSequence;
                    // Text containing a dot is treated as an address and passed through
                    // ensureHttpPrefix. Text without a dot is checked as typed, so it loads
                    // directly only if the user wrote the scheme.
                    if (charSequence.lastIndexOf(".") != -1) {
                        url = AppPrefs.ensureHttpPrefix(charSequence);
                    }
                    if (!Pattern.compile("^https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;\\u007f-\\u00ff]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(url.trim()).matches()) {
                        String string = PreferenceManager.getDefaultSharedPreferences(browserActivity.getApplicationContext()).getString("SEARCH_ENGINE", "Google");
                        string.getClass();
                        char c = 65535;
                        // The hash case picks a candidate and equals confirms it. Any name other
                        // than Yandex or Bing, including Google, ends in the default Google
                        // search.
                        switch (string.hashCode()) {
                            case -1654014959:
                                if (string.equals("Yandex")) {
                                    c = 0;
                                    break;
                                }
                                break;
                            case 2070624:
                                if (string.equals("Bing")) {
                                    c = 1;
                                    break;
                                }
                                break;
                        }
                        switch (c) {
                            case 0:
                                url = "https://news.yandex.ru/yandsearch?rpt=nnews2&text=".concat(Uri.encode(charSequence));
                                break;
                            case 1:
                                url = "https://www.bing.com/news/search?q=".concat(Uri.encode(charSequence));
                                break;
                            default:
                                url = "https://www.google.com/search?tbm=nws&q=".concat(Uri.encode(charSequence));
                                break;
                        }
                        // The toast names the engine exactly as stored in the preference.
                        AppPrefs.showToast(browserActivity.getApplicationContext(), browserActivity.getString(R.string.searchvia) + " - " + PreferenceManager.getDefaultSharedPreferences(browserActivity.getApplicationContext()).getString("SEARCH_ENGINE", "Google"), Toast.LENGTH_SHORT);
                    }
                    // lastLoadedUrl is the value doUpdateVisitedHistory checks for Google News.
                    // currentSite is cleared before invalidateOptionsMenu, so the rebuilt menu has
                    // no current site.
                    browserActivity.webView.loadUrl(url);
                    browserActivity.logContentSelected(10, "BROWSE");
                    FavoritesDbUtils.hideKeyboard(browserActivity, browserActivity.addressBar);
                    browserActivity.currentSite = null;
                    browserActivity.invalidateOptionsMenu();
                    browserActivity.lastLoadedUrl = url;
                }
                // Returns false even after handling, leaving the action unconsumed.
                return false;
            default:
                // Consumes only the search action, after cancelling the dialog.
                boolean z = i == EditorInfo.IME_ACTION_SEARCH;
                if (z) {
                    ((AlertDialog) this.target).cancel();
                }
                return z;
        }
    }
}
