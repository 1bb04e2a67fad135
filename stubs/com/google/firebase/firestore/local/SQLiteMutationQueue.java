// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;

public class SQLiteMutationQueue {
    static void a(ArrayList list, Cursor cursor) {
    }

    static void i(SQLiteMutationQueue queue, HashSet set, ArrayList list, Cursor cursor) {
    }

    static void k(ArrayList list, Cursor cursor) {
    }
}
