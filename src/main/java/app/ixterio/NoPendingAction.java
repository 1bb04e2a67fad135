package app.ixterio;

import app.model.PendingAction;

/**
 * The pending action tryShowInterstitial starts each click with. It does nothing, so an ad closed
 * before a caller has deferred a navigation runs no action.
 */
public final class ActionCallback implements PendingAction {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override // app.model.PendingAction
    public void execute() {
    }
}
