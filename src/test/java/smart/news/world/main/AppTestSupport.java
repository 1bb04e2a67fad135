/*
 * Gives each Robolectric test the same starting state and a way to start the browser. prepare
 * resets static state an earlier test may have left and returns the application. chooseCountry
 * writes the preferences a later start reads. launch builds BrowserActivity from the package's
 * launch intent and drains the main looper. Each test calls prepare first and then chooseCountry,
 * before launch or start.
 */
package smart.news.world.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.SiteServer;

/** Starts the app as its launcher does, with the network stand-in installed and tasks run in place. */
public final class AppTestSupport {

    public static Context prepare() {
        SiteServer.install();
        SiteServer.clear();
        // AsyncTask work runs on the calling thread, so its results are already delivered when the
        // main looper is idled and the test does not wait on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the static billing instance a previous test's activity left behind, so it is not
        // carried into this test.
        BillingClientLifecycle.INSTANCE = null;
        FirebaseFirestore.resetForTests();
        return RuntimeEnvironment.getApplication();
    }

    /** A later start: the country is chosen and the launch is counted as the given one. */
    public static void chooseCountry(String country, long launchTimes) {
        Context context = RuntimeEnvironment.getApplication();
        // Both COUNTRY and TEMP_COUNTRY are set, because CountrySyncTest checks that the two stay
        // in step.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("COUNTRY", country).putString("TEMP_COUNTRY", country).commit();
        context.getSharedPreferences("NewspapersPref", 0).edit().putLong("LAUNCH_TIMES", launchTimes).commit();
    }

    public static ActivityController<BrowserActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        // setup() runs create through resume. Idling then runs the work those steps posted to the
        // main looper, before the caller asserts anything.
        idle();
        return controller;
    }

    public static BrowserActivity start() {
        return launch().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
