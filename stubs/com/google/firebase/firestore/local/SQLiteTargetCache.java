// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.util.SparseArray;

import com.google.firebase.firestore.core.Target;
import com.google.firebase.firestore.util.Consumer;

public class SQLiteTargetCache {
    static class TargetDataHolder {
    }

    static void b(SQLiteTargetCache cache, Target target, TargetDataHolder holder, Cursor cursor) {
    }

    static void d(SQLiteTargetCache cache, SparseArray array, int[] counts, Cursor cursor) {
    }

    static void e(SQLiteTargetCache cache, Consumer consumer, Cursor cursor) {
    }
}
