/*
 * Closes the dialog whose button was clicked: action 0 dismisses it, and every other value,
 * including ones outside 1 to 6, cancels it, which also fires the dialog's OnCancelListener, if
 * one is set.
 */
package app.evbevan;

public final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {

    public final int action;

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.cancel();
                return;
            }
            case 2: {
                dialog.cancel();
                return;
            }

            case 3: {
                dialog.cancel();
                return;
            }

            case 4: {
                dialog.cancel();
                return;
            }

            case 5: {
                dialog.cancel();
                return;
            }
            case 6: {
                dialog.cancel();
                return;
            }
            default: {
                dialog.cancel();
                return;
            }
        }
    }

    public CloseDialogListener(int action) {
        super();
        this.action = action;
    }
}
