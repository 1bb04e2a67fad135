// Stand-in for Cloud Firestore internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.firestore.core;

public class Target {
}
