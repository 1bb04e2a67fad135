// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

public class SQLiteLruReferenceDelegate {
    static void a(Consumer consumer, Cursor cursor) {
    }
}
