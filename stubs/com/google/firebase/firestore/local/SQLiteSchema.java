// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Consumer;

public class SQLiteSchema {
    static void c(Consumer consumer, Cursor cursor) {
    }

    static void d(SQLiteSchema schema, String name, Cursor cursor) {
    }

    static void e(Consumer consumer, Cursor cursor) {
    }

    static void h(MemoryIndexManager.MemoryCollectionParentIndex index, SQLiteStatement statement,
            ResourcePath path) {
    }

    static void m(boolean[] flags, SQLiteStatement statement, Cursor cursor) {
    }
}
