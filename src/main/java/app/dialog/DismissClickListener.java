/*
 * Cancels the dialog on any button press; kind is stored, but every value, listed or not, reaches
 * the same cancel call.
 */
package app.dialog;

import android.content.DialogInterface;

/*
 * Click handler for "dismiss" / "no" / "cancel" buttons — simply closes the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissClickListener(final int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                dialog.cancel();
                break;
        }
    }
}
