package app.ixterio;

import com.google.firebase.firestore.FirebaseFirestore;

/** Posted once the collection fetch has had time to finish: shuts the Firestore client down. */
public final class DispatchRunnable implements Runnable {
    public final FirebaseFirestore firestore;
    public final int kind;

    public DispatchRunnable(FirebaseFirestore firestore, int kind) {
        this.firestore = firestore;
        this.kind = kind;
    }

    @Override
    public void run() {
        firestore.terminate();
    }
}
