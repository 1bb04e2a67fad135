package androidx.browser.trusted;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Posted after a field takes focus: shows the soft keyboard for it. */
public final class c implements Runnable {
    public final int kind;
    public final Object context;
    public final Object view;

    public c(int kind, Object context, Object view) {
        this.kind = kind;
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) ((Context) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput((View) view, InputMethodManager.SHOW_IMPLICIT);
    }
}
