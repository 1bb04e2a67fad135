/*
 * Defers opening a URL in a Custom Tab. BrowserChromeClient stores one in the activity's
 * adActionHandler when an interstitial ad is shown, instead of launching the tab at once.
 */
package app.ixterio;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.model.PendingAction;

public final class CustomTabLauncher implements PendingAction {
    /**
     * first is the CustomTabsIntent, second the Context to launch from, and third the URL string;
     * execute casts them back in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public CustomTabLauncher(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // app.model.PendingAction
    public void execute() {
        Uri parse = Uri.parse((String) this.third);
        ((CustomTabsIntent) this.first).launchUrl((Context) this.second, parse);
    }
}
