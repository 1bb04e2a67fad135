/*
 * Raw Consumer that forwards each accepted value, with a captured owner and one argument, to one
 * of five static callbacks chosen by kind. Each value is cast to Cursor, except for kind 2, where
 * it must be a ResourcePath. Kind 1 captures a boolean array in the owner slot instead of an
 * object, and any kind above 3 runs the SQLiteTargetCache case.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Consumer;

import java.util.HashMap;

/** Passes each value (a cursor row, or a resource path for kind 2) to the callback chosen by {@code a}. */
public final class y_2 implements Consumer {
  public final Object c;
  public final Object b;

  public y_2(int kind, Object owner, Object arg) {
    this.a = kind;
    this.b = owner;
    this.c = arg;
  }

  public final int a;

  @Override
public final void accept(Object value){
switch(this.a) {
case 0:
    {
      SQLiteIndexManager indexManager = (SQLiteIndexManager) this.b;
      HashMap hashMap = (HashMap) c;
      SQLiteIndexManager.c(indexManager, hashMap, (Cursor) value);
      return;
    }
case 1:
    {
      // The boolean array can be changed by the callback and read by the caller afterwards.
      boolean[] flags = (boolean[]) this.b;
      SQLiteStatement statement = (SQLiteStatement) c;
      SQLiteSchema.m(flags, statement, (Cursor) value);
      return;
    }
case 2:
    {
      MemoryIndexManager.MemoryCollectionParentIndex parentIndex = (MemoryIndexManager.MemoryCollectionParentIndex) this.b;
      SQLiteStatement statement = (SQLiteStatement) c;
      SQLiteSchema.h(parentIndex, statement, (ResourcePath) value);
      return;
    }
case 3:
    {
      SQLiteSchema schema = (SQLiteSchema) this.b;
      // Kind 3 expects a String in the argument slot.
      SQLiteSchema.d(schema, (String) c, (Cursor) value);
      return;
    }
default:
    {
      SQLiteTargetCache targetCache = (SQLiteTargetCache) this.b;
      SQLiteTargetCache.e(targetCache, (Consumer) c, (Cursor) value);
      return;
    }
  }
  }
}
