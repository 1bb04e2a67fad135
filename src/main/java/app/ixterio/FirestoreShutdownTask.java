package app.ixterio;

import com.google.firebase.firestore.FirebaseFirestore;

/** Posted once the collection fetch has had time to finish: shuts the Firestore client down. */
public final class FirestoreShutdownTask implements Runnable {
    public final FirebaseFirestore firestore;

    public FirestoreShutdownTask(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @Override
    public void run() {
        // After terminate this client takes no more calls, so later reads need a new instance.
        firestore.terminate();
    }
}
