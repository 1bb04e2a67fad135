/*
 * A single long-click listener class serves three uses, chosen by kind: link options on the
 * WebView, opening the drawer, or forwarding to another listener held in target.
 */
package app.ixterio;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import app.dialog.LinkOptionsDialog;
import smart.news.world.main.BrowserActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                WebView.HitTestResult hitTestResult = browserActivity.webView.getHitTestResult();
                // A plain link carries its URL in the hit test extra, so the dialog opens at once.
                // For an image link, the href is requested instead and arrives later in
                // WeakActivityHandler under the key "url".
                if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    LinkOptionsDialog.showLinkDialog(browserActivity, hitTestResult.getExtra());
                } else if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    WeakActivityHandler weakActivityHandler = new WeakActivityHandler(browserActivity);
                    browserActivity.webView.requestFocusNodeHref(weakActivityHandler.obtainMessage());
                    return false;
                }
                // Returns false so the WebView's own long-press handling still runs.
                return false;
            case 1:
                ((BrowserActivity) this.target).drawerLayout.openDrawer(Gravity.START);
                // Consumes the long click.
                return true;
            default:
                return ((View.OnLongClickListener) this.target).onLongClick(view);
        }
    }
}
