// Stand-in for Cloud Firestore (not served): collects field updates and applies them all at once to
// the in-memory store on commit(). A missing document is created (real Firestore would fail the batch).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> updates = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value) {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
        updates.add(new Object[] {documentRef, field, value});
        return this;
    }

    public Task<Void> commit() {
        // A second commit applies the same updates again here; Firestore throws
        // IllegalStateException instead.
        committed = true;
        synchronized (firestore.collections) {
            for (Object[] update : updates) {
                DocumentReference doc = (DocumentReference) update[0];
                TreeMap<String, Map<String, Object>> docs = firestore.collections.get(doc.collectionId);
                if (docs == null) {
                    docs = new TreeMap<>();
                    firestore.collections.put(doc.collectionId, docs);
                }
                Map<String, Object> fields = docs.get(doc.documentId);
                if (fields == null) {
                    fields = new LinkedHashMap<>();
                    docs.put(doc.documentId, fields);
                }
                String field = (String) update[1];
                fields.put(field, apply(fields.get(field), update[2]));
            }
        }
        return Tasks.forResult(null);
    }

    private static Object apply(Object current, Object value) {
        if (value instanceof FieldValue) {
            long n = ((FieldValue) value).increment;
            if (current instanceof Double || current instanceof Float) {
                return ((Number) current).doubleValue() + n;
            }
            if (current instanceof Number) {
                return ((Number) current).longValue() + n;
            }
            // Incrementing a missing or non-numeric field sets it to the operand.
            return n;
        }
        // Firestore stores whole numbers as 64-bit and floating point as double.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}
