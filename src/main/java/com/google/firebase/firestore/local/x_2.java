/*
 * Turns one of five static cursor callbacks into a single-argument Consumer. The constructor
 * captures an owner and two extra arguments. accept forwards each row with them, cast to the types
 * that the chosen kind expects. Kinds 0 to 3 have their own cases, and any other kind runs the
 * SQLiteTargetCache case with a Target and a TargetDataHolder.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.util.SparseArray;

import com.google.firebase.firestore.core.Target;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

/** Passes each cursor row together with three captured values to the callback chosen by {@code a}. */
public final class x_2 implements Consumer<Cursor> {
  public final Object c;
  public final Object d;
  public final Object b;

  /**
   * The kind is the second parameter, unlike y_2, where it comes first. The captured objects must
   * match the kind's casts, or accept throws ClassCastException.
   */
  public x_2(Object owner, int kind, Object arg1, Object arg2) {
    this.a = kind;
    this.b = owner;
    this.c = arg1;
    this.d = arg2;
  }

  public final int a;

  @Override
public final void accept(Cursor cursor){
switch(this.a) {
case 0:
    {
      // For kind 0 the owner slot holds a TreeSet, not an owner object.
      FieldIndex fieldIndex = (FieldIndex) c;
      SQLiteIndexManager.a((TreeSet) this.b, fieldIndex, (DocumentKey) d, cursor);
      return;
    }
case 1:
    {
      SQLiteMutationQueue mutationQueue = (SQLiteMutationQueue) this.b;
      HashSet set = (HashSet) c;
      ArrayList list = (ArrayList) d;
      SQLiteMutationQueue.i(mutationQueue, set, list, cursor);
      return;
    }
case 2:
    {
      SQLiteRemoteDocumentCache documentCache = (SQLiteRemoteDocumentCache) this.b;
      BackgroundQueue backgroundQueue = (BackgroundQueue) c;
      HashMap hashMap = (HashMap) d;
      SQLiteRemoteDocumentCache.d(documentCache, backgroundQueue, hashMap, cursor);
      return;
    }
case 3:
    {
      SQLiteTargetCache targetCache = (SQLiteTargetCache) this.b;
      SparseArray sparseArray = (SparseArray) c;
      // The int array is passed by reference, so the callback can change values in it across rows.
      int[] counts = (int[]) d;
      SQLiteTargetCache.d(targetCache, sparseArray, counts, cursor);
      return;
    }
default:
    {
      SQLiteTargetCache targetCache = (SQLiteTargetCache) this.b;
      Target target = (Target) c;
      SQLiteTargetCache.TargetDataHolder targetDataHolder = (SQLiteTargetCache.TargetDataHolder) d;
      SQLiteTargetCache.b(targetCache, target, targetDataHolder, cursor);
      return;
    }
  }
  }
}
