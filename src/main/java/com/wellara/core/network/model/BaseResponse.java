/*
 * Holds the target entity class and parses a response string into it with JsonUtils, keeping the
 * result for getResultEntity.
 */
package com.wellara.core.network.model;

import com.galleza.lovepiggy.JsonUtils;

import org.json.JSONObject;

public class BaseResponse<E> {
    protected E resultEntity;
    private Class<E> mEntityClass;

    public BaseResponse(Class<E> entityClass) {
        this.mEntityClass = entityClass;
    }

    /**
     * errorJson is not read here, and success means only that parsing produced a non-null entity.
     */
    public boolean parserBody(String data,
                              JSONObject errorJson) {
        // 解析
        resultEntity = JsonUtils.fromJson(data, mEntityClass);
        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
