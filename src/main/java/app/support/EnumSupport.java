package app.support;

public final class EnumSupport {
    /** The record actions that SiteTypeCodec encodes. */
    public static final int[] values = {1, 2, 3};

    public static int ordinal(Object value) {
        // Any value that is not an enum, including null, gives -1.
        return value instanceof Enum ? ((Enum<?>) value).ordinal() : -1;
    }
}
