/*
 * Application subclass that applies the saved theme at startup and hands out one shared
 * BillingClientLifecycle.
 */
package smart.news.world.main;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.dialog.AppPrefs;

public class AppContext extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final BillingClientLifecycle getBillingClientLifecycle() {
        // Double-checked locking: the unlocked check skips the lock once INSTANCE exists, and the
        // second check under the class lock stops two threads from each building an instance.
        // INSTANCE is assigned last, after its LiveData fields and application are set.
        if (BillingClientLifecycle.INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (BillingClientLifecycle.INSTANCE == null) {
                    BillingClientLifecycle lifecycle = new BillingClientLifecycle();
                    lifecycle.purchases = new MutableLiveData<>();
                    lifecycle.skuDetails = new MutableLiveData<>();
                    lifecycle.application = this;
                    BillingClientLifecycle.INSTANCE = lifecycle;
                }
            }
        }
        return BillingClientLifecycle.INSTANCE;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        setTheme(AppPrefs.getThemeResId(getApplicationContext()));
    }
}
