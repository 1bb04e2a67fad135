package app.ixterio;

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
                if (hitTestResult.getType() == 7) {
                    LinkOptionsDialog.showLinkDialog(browserActivity, hitTestResult.getExtra());
                } else if (hitTestResult.getType() == 8) {
                    WeakActivityHandler weakActivityHandler = new WeakActivityHandler(browserActivity);
                    browserActivity.webView.requestFocusNodeHref(weakActivityHandler.obtainMessage());
                    return false;
                }
                return false;
            case 1:
                ((BrowserActivity) this.target).drawerLayout.openDrawer(8388611);
                return true;
            default:
                return ((View.OnLongClickListener) this.target).onLongClick(view);
        }
    }
}
