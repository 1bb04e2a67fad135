// Stand-in for Firebase App Check internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;

public class DefaultFirebaseAppCheck {
    public static Task c(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        return null;
    }
}
