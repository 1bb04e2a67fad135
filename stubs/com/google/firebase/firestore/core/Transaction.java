// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;

public class Transaction {
    public static Task a(Transaction transaction, Task task) {
        return null;
    }
}
