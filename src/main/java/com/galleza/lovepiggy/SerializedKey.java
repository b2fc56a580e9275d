/*
 * value gives the primary key name and alternate lists extra names, empty unless set; both can be
 * read by reflection at runtime.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为字段或方法附加说明的注解，运行时可见。
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SerializedKey {
    String value();

    String[] alternate() default {};
}
