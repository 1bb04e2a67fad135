// Stand-in for Google Play Billing internals: zzco.zzl() gives the empty purchase list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzco {

    private zzco() {
    }

    public static <E> List<E> zzl() {
        return Collections.emptyList();
    }
}
