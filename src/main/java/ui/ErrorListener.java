/*
 * Receives a failed consent information update and writes the error's code and message to the log
 * under the ContentValues tag.
 */
package ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/** Logs a failed consent information update. */
public final class ErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // The line reads "code: message", so code 2 with message "form unavailable" is logged as
        // "2: form unavailable".
        Log.w("ContentValues", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }
}
