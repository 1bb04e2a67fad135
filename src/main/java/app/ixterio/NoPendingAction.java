package app.ixterio;

import app.model.PendingAction;

/**
 * The pending action tryShowInterstitial starts each click with. It does nothing, so an ad closed
 * before a caller has deferred a navigation runs no action.
 */
public final class NoPendingAction implements PendingAction {

    /**
     * Running it has no effect, and runPendingAction still clears the slot afterwards.
     */
    @Override // app.model.PendingAction
    public void execute() {
    }
}
