// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;

public class TransactionRunner {
    public static void a(TransactionRunner runner, Transaction transaction, Task task) {
    }

    public static void c(TransactionRunner runner, Task userTask, Task task) {
    }
}
