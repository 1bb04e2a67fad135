/*
 * Receives the href that WebView.requestFocusNodeHref posts for a long-pressed image link and
 * shows the link options dialog for it.
 */
package app.ixterio;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.dialog.LinkOptionsDialog;

import java.lang.ref.WeakReference;

import smart.news.world.main.BrowserActivity;

public final class WeakActivityHandler extends Handler {
    /**
     * Held weakly so a pending message does not keep the activity alive.
     */
    public final WeakReference activityRef;

    public WeakActivityHandler(BrowserActivity browserActivity) {
        this.activityRef = new WeakReference(browserActivity);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // The href is read from the message data under the key "url".
        String string = (String) message.getData().get("url");
        Activity activity = (Activity) this.activityRef.get();
        LinkOptionsDialog.showLinkDialog(activity, string);
        super.handleMessage(message);
    }
}
