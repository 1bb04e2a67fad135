// Stand-in for Cloud Firestore (not served): names one document (collection + id) of the in-memory store.
package com.google.firebase.firestore;

public class DocumentReference {
    final String collectionId;
    final String documentId;

    DocumentReference(String collectionId, String documentId) {
        this.collectionId = collectionId;
        this.documentId = documentId;
    }
}
