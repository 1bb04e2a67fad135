/*
 * Steps through the browser page's find-in-page matches from a button. Kind 0 moves forward and
 * any other kind moves backward, and both first hide the keyboard attached to the search field.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import smart.news.world.main.BrowserActivity;

public final class FindClickListener implements View.OnClickListener {

    public final int kind;
    public final Context context;
    public final EditText input;

    public FindClickListener(final Context context, final EditText input, final int kind) {
        this.kind = kind;
        this.context = context;
        this.input = input;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                final EditText txtFind = input;
                final Context mContext = context;
                // context must be the BrowserActivity whose webView holds the search, or the cast
                // below fails.
                FavoritesDbUtils.hideKeyboard(mContext, txtFind);
                ((BrowserActivity) mContext)
                        .webView.findNext(true);
                break;
            }
            default: {
                final EditText txtFind2 = input;
                final Context mContext2 = context;
                FavoritesDbUtils.hideKeyboard(mContext2, txtFind2);
                ((BrowserActivity) mContext2)
                        .webView.findNext(false);
                break;
            }
        }
    }
}
