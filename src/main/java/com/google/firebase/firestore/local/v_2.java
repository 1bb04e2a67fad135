package com.google.firebase.firestore.local;

import com.google.firebase.firestore.index.IndexEntry;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.util.Consumer;

/** Passes each index entry of a document to one of two SQLiteIndexManager callbacks, chosen by {@code a}. */
public final class v_2 implements Consumer<IndexEntry> {
  public final SQLiteIndexManager b;
  public final Document c;

  public v_2(SQLiteIndexManager manager, Document document, int kind) {
    this.a = kind;
    this.b = manager;
    this.c = document;
  }

  public final int a;

  @Override
public final void accept(IndexEntry entry){
// Kind 0 calls g; every other value, not just 1, falls through to h.
switch(this.a) {
case 0:
    {
      SQLiteIndexManager.g(b, c, entry);
      return;
    }
default:
    {
      SQLiteIndexManager.h(b, c, entry);
      return;
    }
  }
  }
}
