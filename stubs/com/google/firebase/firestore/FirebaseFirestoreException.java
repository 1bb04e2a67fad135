// Stand-in for Cloud Firestore (not served): the exception type Firestore tasks fail with.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Takes no error Code here, unlike Firestore's constructor.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
