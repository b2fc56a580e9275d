package com.galleza.lovepiggy;

import java.util.Map;

/**
 * 请求可配置项
 */
public interface RequestParams {
    /**
     * 获取请求参数
     * @return 请求参数
     */
    Map getParams();

    /**
     * 添加请求参数
     * @param name 请求参数名
     * @param value 请求参数值
     */
    void put(String name, String value);

    /**
     * 获取超时时长
     * @return 超时时长
     */
    long getTimeout();

    /**
     * Declared for implementations to describe themselves; Object's version also satisfies it.
     */
    @Override
    String toString();
}
