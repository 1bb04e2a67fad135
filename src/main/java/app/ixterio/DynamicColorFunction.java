package app.ixterio;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

import smart.news.world.main.BrowserActivity;

/**
 * One Function serving two uses, chosen by kind. Kind 0 turns a SiteSection into a stream of its
 * records, suited to flatMap. Kinds 1 to 28 each pick one MaterialDynamicColors entry for a
 * DynamicScheme. The input must match the kind, or the cast throws.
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
                int mode = BrowserActivity.DEFAULT_MODE;
                return ((sitesaccess.SiteSection) scheme).records.stream();
            case 1:
                return MaterialDynamicColors.n1((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.b2((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.N((DynamicScheme) scheme);
            case 4:
                return MaterialDynamicColors.l((DynamicScheme) scheme);
            case 5:
                return MaterialDynamicColors.n((DynamicScheme) scheme);
            case 6:
                return MaterialDynamicColors.n0((DynamicScheme) scheme);
            case 7:
                return MaterialDynamicColors.s((DynamicScheme) scheme);
            case 8:
                return MaterialDynamicColors.e((DynamicScheme) scheme);
            case 9:
                return MaterialDynamicColors.G((DynamicScheme) scheme);
            case 10:
                return MaterialDynamicColors.b0((DynamicScheme) scheme);
            case 11:
                return MaterialDynamicColors.e0((DynamicScheme) scheme);
            case 12:
                return MaterialDynamicColors.F0((DynamicScheme) scheme);
            case 13:
                return MaterialDynamicColors.i((DynamicScheme) scheme);
            case 14:
                return MaterialDynamicColors.E0((DynamicScheme) scheme);
            case 15:
                return MaterialDynamicColors.e2((DynamicScheme) scheme);
            case 16:
                return MaterialDynamicColors.C0((DynamicScheme) scheme);
            case 17:
                return MaterialDynamicColors.V((DynamicScheme) scheme);
            case 18:
                return MaterialDynamicColors.a2((DynamicScheme) scheme);
            case 19:
                return MaterialDynamicColors.r0((DynamicScheme) scheme);
            case 20:
                return MaterialDynamicColors.p((DynamicScheme) scheme);
            case 21:
                return MaterialDynamicColors.t1((DynamicScheme) scheme);
            case 22:
                return MaterialDynamicColors.T1((DynamicScheme) scheme);
            case 23:
                return MaterialDynamicColors.g0((DynamicScheme) scheme);
            case 24:
                return MaterialDynamicColors.z0((DynamicScheme) scheme);
            case 25:
                return MaterialDynamicColors.Y((DynamicScheme) scheme);
            case 26:
                return MaterialDynamicColors.W0((DynamicScheme) scheme);
            case 27:
                return MaterialDynamicColors.I((DynamicScheme) scheme);
            case 28:
                return MaterialDynamicColors.H((DynamicScheme) scheme);
            // Any kind outside 0 to 28, including negative ones, ends up here.
            default:
                return MaterialDynamicColors.w((DynamicScheme) scheme);
        }
    }
}
