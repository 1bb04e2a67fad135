// Stand-in for Firebase App Check internals (not served): only the type and the members that
// first-commit residue calls, with plain bodies.
package com.google.firebase.appcheck;

public class AppCheckToken {
}
