// Stand-in for Cloud Firestore (not served): a copy of one stored document; toObject fills a class's
// fields of the same names by reflection.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        T object;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + valueType.getName()
                    + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Field field = findField(valueType, entry.getKey());
            if (field == null) {
                continue;
            }
            try {
                Object value = convert(entry.getValue(), field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    // setAccessible lets private fields be filled here, whereas Firestore's mapper
                    // fills only public fields and setters.
                    field.setAccessible(true);
                    field.set(object, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException | ClassCastException e) {
                throw new RuntimeException("Could not deserialize object. Field " + entry.getKey()
                        + " cannot take " + entry.getValue(), e);
            }
        }
        return object;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    return field;
                }
                return null;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == int.class || type == Integer.class) {
                // Firestore throws for a value outside the int range, but intValue wraps it here,
                // so 3000000000 becomes -1294967296.
                return n.intValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == short.class || type == Short.class) {
                return n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return n.byteValue();
            }
        }
        if (value != null && !type.isPrimitive() && !type.isInstance(value)) {
            throw new ClassCastException(value.getClass().getName() + " is not a " + type.getName());
        }
        return value;
    }
}
