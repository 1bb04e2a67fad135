package app.model;

/** An action run later, for example once an interstitial ad has closed. */
public interface PendingAction {
    /**
     * Runs at most once per deferral, because runPendingAction clears the slot before calling it.
     */
    void execute();
}
