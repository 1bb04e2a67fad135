// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.BackgroundQueue;

import java.util.HashMap;

public class SQLiteRemoteDocumentCache {
    static void d(SQLiteRemoteDocumentCache cache, BackgroundQueue queue, HashMap map, Cursor cursor) {
    }
}
