package com.galleza.lovepiggy;

import android.content.Entity;

/**
 * 检测是否支持某种类型的匹配<br/>
 */
public interface TypeMatcher {

    /**
     * 判断一个 {@link Class} 是否能被支持
     *
     * @param clz clazz
     * @return true if the class is supported
     */
    boolean supports(Class<?> clz);

    /**
     * 判断是否接受一个实体
     *
     * @param entity entity
     * @return true if entity is accepted
     */
    boolean accepts(Entity entity);

}
