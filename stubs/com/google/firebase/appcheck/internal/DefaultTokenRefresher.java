// Stand-in for Firebase App Check internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.appcheck.internal;

public class DefaultTokenRefresher {
    public static void a(DefaultTokenRefresher refresher, Exception e) {
    }
}
