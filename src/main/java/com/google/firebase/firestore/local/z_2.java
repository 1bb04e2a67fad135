package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

/** Passes each cursor row together with a wrapped consumer to the callback chosen by {@code a}. */
public final class z_2 implements Consumer<Cursor> {
  public final Consumer b;

  public z_2(Consumer delegate, int kind) {
    this.a = kind;
    this.b = delegate;
  }

  public final int a;

  @Override
public final void accept(Cursor cursor){
switch(this.a) {
case 0:
    {
      SQLiteLruReferenceDelegate.a(b, cursor);
      return;
    }
case 1:
    {
      // Kinds 1 and 2 require the delegate to be a y_2, while kind 0 accepts any Consumer.
      y_2 schemaConsumer = (y_2) b;
      SQLiteSchema.c(schemaConsumer, cursor);
      return;
    }
default:
    {
      y_2 schemaConsumer = (y_2) b;
      SQLiteSchema.e(schemaConsumer, cursor);
      return;
    }
  }
  }
}
