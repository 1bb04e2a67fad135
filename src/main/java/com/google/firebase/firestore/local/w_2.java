package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/** Passes each cursor row together with a result list to the callback chosen by {@code a}. */
public final class w_2 implements Consumer<Cursor> {
  public final List b;

  public w_2(ArrayList list, int kind) {
    this.a = kind;
    this.b = list;
  }

  public final int a;

  @Override
public final void accept(Cursor cursor){
// Kinds 0 and 1 are explicit and any other value takes the default branch. The ArrayList casts
// hold because the constructor accepts only an ArrayList.
switch(this.a) {
case 0:
    {
      SQLiteIndexManager.f((ArrayList) this.b, cursor);
      return;
    }
case 1:
    {
      SQLiteMutationQueue.k((ArrayList) this.b, cursor);
      return;
    }
default:
    {
      SQLiteMutationQueue.a((ArrayList) this.b, cursor);
      return;
    }
  }
  }
}
