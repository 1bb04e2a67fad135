// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.index.IndexEntry;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class SQLiteIndexManager {
    static void a(TreeSet set, FieldIndex fieldIndex, DocumentKey documentKey, Cursor cursor) {
    }

    static void c(SQLiteIndexManager manager, HashMap map, Cursor cursor) {
    }

    static void f(ArrayList list, Cursor cursor) {
    }

    static void g(SQLiteIndexManager manager, Document document, IndexEntry entry) {
    }

    static void h(SQLiteIndexManager manager, Document document, IndexEntry entry) {
    }
}
