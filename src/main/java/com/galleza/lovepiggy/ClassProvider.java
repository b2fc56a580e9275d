package com.galleza.lovepiggy;

/**
 * Provider of a {@code Class<?>} <br/>
 * 数据类型提供器<br/>
 */
public interface ClassProvider extends BaseProvider {

    /**
     * 获取应该映射的数据类型
     *
     * @return Class<?>
     */
    Class<?> getEntityClass();

}
