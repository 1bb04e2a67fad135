// Stand-in for Cloud Firestore (not served): a top-level collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String id;

    CollectionReference(FirebaseFirestore firestore, String id) {
        this.firestore = firestore;
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty() || documentPath.contains("/")) {
            // A '/' would make this a path into a sub-collection, which the store does not model.
            throw new IllegalArgumentException("Invalid document path: " + documentPath);
        }
        return new DocumentReference(id, documentPath);
    }

    /** Reads every document now in the collection (ordered by id) into a completed task. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (firestore.collections) {
            TreeMap<String, Map<String, Object>> docs = firestore.collections.get(id);
            if (docs != null) {
                for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                    documents.add(new DocumentSnapshot(doc.getKey(),
                            new LinkedHashMap<>(doc.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
