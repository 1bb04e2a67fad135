/*
 * Holds a context and a view, and when run asks the input method service to show the soft keyboard
 * for that view.
 */
package app.ixterio;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Posted after a field takes focus: shows the soft keyboard for it. */
public final class ShowKeyboardTask implements Runnable {
    public final Context context;
    public final View view;

    public ShowKeyboardTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
