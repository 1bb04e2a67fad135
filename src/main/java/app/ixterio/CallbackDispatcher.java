/*
 * Gathers unrelated callbacks in one class: each interface method casts target to the type it
 * serves and acts on it. An instance must therefore be built with a target of the type its
 * registered callback expects, or that method throws ClassCastException. The kind field is stored
 * but no method reads it; which method the caller invokes decides the behaviour. Several methods
 * only forward target and their argument to static helpers on Firebase classes.
 */
package app.ixterio;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

import billing.PurchaseQueryResult;
import app.db.SiteDatabase;
import app.dialog.ActivityHolder;
import app.dialog.ConsentDismissListener;
import smart.news.world.main.BillingClientLifecycle;
import smart.news.world.main.BrowserActivity;
import smart.news.world.model.FireStoreNews;

public final class CallbackDispatcher implements SwipeRefreshLayout.OnRefreshListener, app.model.PendingAction, OnCompleteListener, Preference.OnPreferenceClickListener, SuccessContinuation, OnFailureListener, Deferred.DeferredHandler, Continuation, ConsentInformation.OnConsentInfoUpdateSuccessListener, billing.PurchasesResponseListener {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Non-zero response codes are logged, but the list goes to processPurchases either way.
     */
    public void onPurchasesQueried(PurchaseQueryResult billingResult, List list) {
        BillingClientLifecycle lifecycle = (BillingClientLifecycle) target;
        if (billingResult.responseCode != 0) {
            Log.i("BillingLifecycle", "queryPurchases: response status: " + billingResult.responseCode + " debug msg: " + billingResult.debugMessage);
        }
        lifecycle.processPurchases(list);
    }

    @Override
    public void handle(Provider provider) {
        FirebaseAppCheckTokenProvider tp = (FirebaseAppCheckTokenProvider) target;
        FirebaseAppCheckTokenProvider.a(tp, provider);
    }

    @Override
    public void onComplete(Task task) {
        Context ctx = (Context) target;
        if (task.isSuccessful()) {
            try {
                for (DocumentSnapshot document : ((QuerySnapshot) task.getResult()).getDocuments()) {
                    FireStoreNews article = document.toObject(FireStoreNews.class);
                    app.model.SiteRecord findSite = null;
                    String url = article.getUrl();
                    app.sites.SiteManager sitesManager = new app.sites.SiteManager(ctx, 2);
                    for (app.model.SiteSection section : sitesManager.getAllSections()) {
                        findSite = null;
                        for (app.model.SiteRecord site : section.sites) {
                            if (site.url.equals(url)) {
                                findSite = site;
                                break;
                            }
                        }
                        if (findSite != null) {
                            break;
                        }
                    }
                    if (findSite != null) {
                        findSite.hitCount = article.getHitCount();
                        findSite.recordAction = 3;
                        SiteDatabase database;
                        if (findSite.isFavorite) {
                            database = new SiteDatabase(ctx, "favorites");
                        } else if (findSite.isBookmark) {
                            database = new SiteDatabase(ctx, "bookmarks");
                        } else {
                            database = new SiteDatabase(ctx, findSite.countryCode);
                        }
                        app.sites.SiteManager.updateSite(database, findSite);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ActivityHolder ah = (ActivityHolder) target;
        ConsentDismissListener d = new ConsentDismissListener();
        // Uses the activity held by target; the form appears only if consent is required, and a
        // ConsentDismissListener is passed for its dismissal.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(ah.activity, d);
    }

    @Override
    public void onFailure(Exception e) {
        // Passes target and the exception to the static helper on DefaultTokenRefresher.
        DefaultTokenRefresher t = (DefaultTokenRefresher) target;
        DefaultTokenRefresher.a(t, e);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Resets stored consent information, commits the default preferences with no edits queued,
        // then ends the app's own process.
        SettingsFragment f = (SettingsFragment) target;
        UserMessagingPlatform.getConsentInformation(f.getActivity()).reset();
        PreferenceManager.getDefaultSharedPreferences(f.getActivity()).edit().commit();
        android.os.Process.killProcess(android.os.Process.myPid());
        return false;
    }

    @Override
    public Task then(Object o) {
        // Passes the App Check token to the static helper on DefaultFirebaseAppCheck and returns
        // its Task.
        DefaultFirebaseAppCheck c = (DefaultFirebaseAppCheck) target;
        return DefaultFirebaseAppCheck.c(c, (AppCheckToken) o);
    }

    @Override
    public void execute() {
        // Makes the target WebView visible when this pending action runs.
        WebView wv = (WebView) target;
        wv.setVisibility(WebView.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Reloads the page when the activity has a url; otherwise there is nothing to reload, so
        // the spinner is stopped here or it would keep spinning.
        BrowserActivity activity = (BrowserActivity) target;
        if (activity.hasUrl()) {
            activity.webView.reload();
        } else {
            SwipeRefreshLayout refreshLayout = activity.swipeRefreshLayout;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public Object then(Task task) throws FirebaseFirestoreException {
        return Transaction.a((Transaction) target, task);
    }
}
