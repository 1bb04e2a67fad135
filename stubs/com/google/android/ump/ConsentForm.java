// Stand-in for Google UMP's ConsentForm: only its dismissed-listener type is used; no form is ever shown.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
