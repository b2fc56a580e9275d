/*
 * Annotation for types, kept at runtime so reflection can read it. It carries a value, name,
 * description, id list and priority, and each element has a default: priority 1 and an empty id
 * array.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CardViewApi21Impl {
    String value() default "";

    String name() default "";                           //抽象接口的名字

    String description() default "";                    //抽象接口的描述

    int[] ids() default {};                             //注册abstract的ids

    int priority() default 1;                           //优先级
}
