/*
 * Firestore helpers. createFirestore returns the shared instance with Play Integrity App Check, a
 * 1 MB persistent cache and offline persistence turned on. syncCollections is gated by the
 * USE_FIRESTORE preference and the launch count. It first pushes locally counted hits through
 * flushHitCounts, then reads the collection named by the country code into a CallbackDispatcher
 * and schedules a FirestoreShutdownTask for 4 seconds later. flushHitCounts reads HitCountPref,
 * where each key is "collection,document" and each value is a count.
 */
package app.ixterio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.dialog.AppPrefs;

import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.WriteBatch;

import java.util.Map;

public abstract class FirestoreSync {

    public static FirebaseFirestore createFirestore() {
        // Every call installs the App Check provider factory and applies the settings to the same
        // singleton instance.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setCacheSizeBytes(1048576L)
                .setPersistenceEnabled(true)
                .build();
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.setFirestoreSettings(settings);
        return firestoreDB;
    }

    public static void syncCollections(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        // The flag is stored as a string and parsed, so anything other than "true", ignoring case,
        // disables sync.
        String option = pref.getString("USE_FIRESTORE", "false");
        boolean useFirestore = Boolean.parseBoolean(option);
        if (!useFirestore) {
            return;
        }
        long launchCount = AppPrefs.getLaunchTimes(context);
        // Syncs on every launch with a count below 3 and after that only on multiples of 15. For
        // example, a count of 30 syncs and 31 returns.
        if (launchCount >= 3 && launchCount % 15 != 0) {
            return;
        }
        try {
            // The flush runs before the country check, so pending hit counts are pushed even when
            // no country code is set.
            flushHitCounts(context);
            final String countryCode = AppPrefs.getCountryCode(context);
            if (countryCode == null || countryCode.isEmpty()) {
                return;
            }
            final FirebaseFirestore firestore = FirestoreSync.createFirestore();
            CollectionReference collectionRef = firestore.collection(countryCode);
            collectionRef.get().addOnCompleteListener(new CallbackDispatcher(context, 3));
            //Run the following Runnable after a specified time from the call to postDelayed.
            Handler h = new Handler();
            long delay = 4000;
            h.postDelayed(new FirestoreShutdownTask(firestore), delay);
        } catch (Exception ignored) {
        }
    }

    public static void flushHitCounts(final Context context) {
        //hit counts stored in preferences are pushed as increments, then cleared
        SharedPreferences hitCounts = context.getSharedPreferences("HitCountPref", Context.MODE_PRIVATE);

        final FirebaseFirestore firestore = FirestoreSync.createFirestore();
        WriteBatch batch = firestore.batch();
        for (Map.Entry<String, ?> entry : hitCounts.getAll().entrySet()) {
            String[] keyParts = entry.getKey().split(",");
            DocumentReference docRef = firestore.collection(keyParts[0])
                    .document(keyParts[1]
                            .replace("/", "\\"));
            batch.update(docRef, "hitCount",
                    FieldValue.increment(Long.parseLong(entry.getValue().toString())));
        }
        // Preferences are cleared synchronously before the batch is sent, and batch.commit only
        // starts an asynchronous write whose result is not observed here.
        hitCounts.edit().clear().commit();
        batch.commit();
    }
}
