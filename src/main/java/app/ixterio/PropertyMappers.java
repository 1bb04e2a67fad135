/*
 * Static wrappers over platform calls from API level 29: one builds an inspector exception, two
 * set window and WebView options, and the rest each register one named view attribute with a
 * PropertyMapper. Those mapping helpers return the int property id the mapper assigns, which the
 * caller uses to write that attribute's value.
 */
package app.ixterio;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;
import android.webkit.WebSettings;

public abstract class PropertyMappers {
    public static InspectionCompanion.UninitializedPropertyMapException uninitializedPropertyMapException()
    {
        // Returns the new exception without throwing it.
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void disableStatusBarContrast(Window window)
    {
        // Turns off the system's added contrast behind the status bar for this window.
        window.setStatusBarContrastEnforced(false);
    }

    public static void enableForceDark(WebSettings s)
    {
        // Forces dark rendering for the pages these WebView settings govern.
        s.setForceDark(WebSettings.FORCE_DARK_ON);
    }

    public static int mapAutoSizeTextType(PropertyMapper mapper, int id, java.util.function.IntFunction mapping)
    {
        // The mapping function turns each int value of the attribute into its enum name for the
        // inspector.
        return mapper.mapIntEnum("autoSizeTextType", id, mapping);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper mapper, int id)
    {
        return mapper.mapInt("autoSizeStepGranularity", id);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper mapper, int id)
    {
        return mapper.mapInt("autoSizeMinTextSize", id);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper mapper, int id)
    {
        return mapper.mapInt("autoSizeMaxTextSize", id);
    }

    public static int mapButtonTint(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("buttonTint", id);
    }

    public static int mapTintMode(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("tintMode", id);
    }

    public static int mapTint(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("tint", id);
    }

    public static int mapBackgroundTintMode(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("backgroundTintMode", id);
    }

    public static int mapBackgroundTint(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("backgroundTint", id);
    }

    public static int mapButtonTintMode(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("buttonTintMode", id);
    }

    public static int mapDrawableTint(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("drawableTint", id);
    }

    public static int mapDrawableTintMode(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("drawableTintMode", id);
    }

    public static int mapBaselineAligned(PropertyMapper mapper)
    {
        // Unlike the other helpers, this one uses the platform baselineAligned attribute id
        // instead of a passed one.
        return mapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapCheckMarkTint(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("checkMarkTint", id);
    }

    public static int mapCheckMarkTintMode(PropertyMapper mapper, int id)
    {
        return mapper.mapObject("checkMarkTintMode", id);
    }
}
