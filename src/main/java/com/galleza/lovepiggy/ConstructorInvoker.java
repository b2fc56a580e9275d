/*
 * Creates instances of the loader's class by reflection, through the declared constructor matching
 * the stored parameter types. That constructor is made accessible so non-public ones work too.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private String tag = "ReflectConstructor";
    private ClassProvider loader;
    private Class<?>[] paramTypes;

    ConstructorInvoker(ClassProvider loader, Class<?>... paramTypes) {
        this.loader = loader;
        this.paramTypes = paramTypes;
    }

    public <T> Result<T> newInstance(Object... params) {
        Result<T> r = new Result<>();
        try {
            Class<?> targetClass = loader.getTargetClass();
            Constructor<?> declaredConstructor = targetClass.getDeclaredConstructor(paramTypes);
            declaredConstructor.setAccessible(true);
            // On any exception the error is logged and the Result comes back without success ever
            // being assigned. The cast is unchecked, so a wrong T fails only where the caller uses
            // the value.
            r.value = (T) declaredConstructor.newInstance(params);
            r.success = true;
        } catch (Exception e) {
            Logs.get().error(tag, "newInstance", e);
        }
        return r;
    }
}
