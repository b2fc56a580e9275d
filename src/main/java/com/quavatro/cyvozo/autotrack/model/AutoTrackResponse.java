/*
 * Wraps one typed result entity parsed from a raw response body, using the class given at
 * construction as the parse target.
 */
package com.quavatro.cyvozo.autotrack.model;

import com.galleza.lovepiggy.JsonParser;

import org.json.JSONObject;

public class AutoTrackResponse<E> {
    private Class<E> mEntityClass;
    //结果实体
    protected E resultEntity;

    public AutoTrackResponse(Class<E> mEntityClass) {
        this.mEntityClass = mEntityClass;
    }

    /**
     * @param body 网络返回的响应内容
     * @param j    解析过的JSONobject
     * @return 是否解析出结果实体
     */
    public boolean parserBody(String body, JSONObject j) {
        // Each call overwrites the earlier entity, so a reused instance keeps only the latest
        // parse; a null from the parser is reported as false.
        resultEntity = JsonParser.fromJson(body, mEntityClass);
        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
