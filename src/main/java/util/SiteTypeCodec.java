package util;

import java.util.ArrayList;
import java.util.List;

/** Gives each analytics user-property name a code and reads the name back from it. */
public final class SiteTypeCodec {
    private static final List<String> NAMES = new ArrayList<>();

    public static synchronized int toCode(String name) {
        int code = NAMES.indexOf(name);
        if (code < 0) {
            NAMES.add(name);
            code = NAMES.size() - 1;
        }
        return code;
    }

    public static synchronized String fromCode(int code) {
        return NAMES.get(code);
    }
}
