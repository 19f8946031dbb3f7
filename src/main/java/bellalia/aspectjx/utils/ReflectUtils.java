/*
 * Walks a class and its superclasses to find fields and methods by reflection, making each one it
 * returns accessible. Field reads swallow any exception and return null. Method lookup matches by
 * name and checks whether each given argument fits its parameter, boxing primitive parameter types
 * for that check.
 */
package bellalia.aspectjx.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Field and method lookup over a class and its superclasses.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Every field declared by the class and its superclasses, made accessible.
     */
    public static List<Field> getDeclaredField(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object and lists subclass fields first. A field hidden by a subclass still
        // appears once for each class that declares it.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The first field of that name in the class or its superclasses, or null.
     */
    public static Field getDeclaredField(Class<?> clazz, String name) {
        // Unlike the list form, this search includes Object. The match in the class nearest the
        // subclass wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Object getDeclaredFieldValue(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            // Any failure returns null, the same result as a field holding null.
            return null;
        }
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, int arg) {
        // The int is boxed to Integer, so only a parameter typed int, Integer, Number or Object
        // matches.
        return getDeclaredMethod(clazz, name, new Object[]{arg});
    }

    /**
     * The first method of that name in the class or its superclasses whose parameters accept the
     * given arguments, or null.
     */
    public static Method getDeclaredMethod(Class<?> clazz, String name, Object[] args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The first accepting method in getDeclaredMethods order is returned. That order
                // is unspecified, so among overloads that accept the same arguments, which one is
                // chosen is not fixed.
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = box(types[i]);
            // A null argument fits any reference parameter but never a primitive one. For example,
            // args {null} matches foo(String) but not foo(int).
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a primitive type to its wrapper so isInstance can test boxed arguments. void.class
     * falls through to Void.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
