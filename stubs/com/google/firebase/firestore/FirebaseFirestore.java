// Stand-in for Cloud Firestore (not served): FirebaseFirestore, the entry point of a small in-memory
// document store that lives as long as the process (collection -> document id -> fields).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection name -> document id (sorted, as Firestore orders query results) -> fields. */
    final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        // Accepted at any time here; Firestore throws IllegalStateException once the instance has
        // been started.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.contains("/")) {
            // Nested paths are not modelled here; one segment names a top-level collection.
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Shuts the client down; the stored documents stay, as they would on the server. */
    public void terminate() {
    }

    /** For tests only: empties the store (all collections and documents) and restores default settings. */
    public static void resetForTests() {
        synchronized (INSTANCE.collections) {
            INSTANCE.collections.clear();
        }
        INSTANCE.settings = new FirebaseFirestoreSettings.Builder().build();
    }
}
