package com.galleza.lovepiggy;

/**
 * Resolves a class whose name the code keeps encoded. The encoding is not read here, so no class
 * is resolved: callers get an exception and go on without it (e.g. the area-code list is then
 * empty).
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolve(int offset, char seed, int length) throws ClassNotFoundException {
        throw new ClassNotFoundException("encoded class name");
    }
}
