/*
 * A shared class for two kinds of deferred work. As a PendingAction, execute loads a request's URL
 * in a WebView; BrowserWebViewClient stores one, with kind 0, when an interstitial delays a link.
 * As a Task OnCompleteListener, onComplete passes target, argument and the finished task to a
 * static TransactionRunner method, chosen by kind.
 */
package app.ixterio;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;

import java.util.HashMap;

import app.model.PendingAction;

public final class TaskRunner implements PendingAction, OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunner(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Kind 4 casts argument to Task and calls c; any other kind casts it to Transaction and
        // calls a.
        switch (this.kind) {
            case 4:
                TransactionRunner.c((TransactionRunner) this.target, (Task) this.argument, task);
                return;
            default:
                TransactionRunner.a((TransactionRunner) this.target, (Transaction) this.argument, task);
                return;
        }
    }

    @Override // app.model.PendingAction
    public void execute() {
        // Ignores kind: target must be the WebView and argument the WebResourceRequest, whose URL
        // is loaded anew with loadUrl.
        String uri = ((WebResourceRequest) this.argument).getUrl().toString();
        WebView webView = (WebView) this.target;
        webView.loadUrl(uri);
    }
}
