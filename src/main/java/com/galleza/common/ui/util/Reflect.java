package com.galleza.common.ui.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection over one object or class: call methods and set fields by name, including private
 * ones, walking up the class hierarchy.
 */
public final class Reflect {

    /** The wrapped object, or null when a class is wrapped for its static members. */
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    /**
     * Wraps the class of the given name, for its static members.
     */
    public static Reflect GiftWishUploadImageAdapter(String className) {
        try {
            return new Reflect(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps the object.
     */
    public static Reflect INotificationSideChannel(Object object) {
        return new Reflect(object, object.getClass());
    }

    /**
     * Calls the method of that name whose parameters accept the arguments; the result is wrapped.
     */
    public Reflect INotificationSideChannel(String name, Object... args) {
        Method method = findMethod(name, args);
        try {
            method.setAccessible(true);
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
            return new Reflect(result, result != null ? result.getClass() : Object.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The wrapped object.
     */
    @SuppressWarnings("unchecked")
    public <T> T INotificationSideChannel() {
        return (T) object;
    }

    /**
     * Sets the field of that name (a final modifier is ignored for instance fields).
     */
    public Reflect cancelAll(String name, Object value) {
        Field field = findField(name);
        try {
            field.setAccessible(true);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name + " in " + type.getName()));
    }

    private Method findMethod(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name + " in " + type.getName()));
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
