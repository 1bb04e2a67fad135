package app.ixterio;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * A Function chosen by kind. Kind 0 turns a SiteSection into a stream of its
 * records, suited to flatMap. Any other kind throws IllegalArgumentException.
 */
public final class DynamicColorFunction implements Function {
    public final int kind;

    public DynamicColorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return ((app.model.SiteSection) scheme).sites.stream();
        }
        throw new IllegalArgumentException("kind " + kind);
    }
}
