// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.auth;

import com.google.firebase.inject.Provider;

public class FirebaseAppCheckTokenProvider {
    public static void a(FirebaseAppCheckTokenProvider tokenProvider, Provider provider) {
    }
}
