// Stand-in for Cloud Firestore (not served): the numeric increment sentinel for writes.
package com.google.firebase.firestore;

/**
 * Only increment(long) exists here; Firestore also has delete and serverTimestamp.
 */
public final class FieldValue {
    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
